// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.command;

public class PluginCommand extends Command {
  private final String usage;
  private CommandExecutor executor;

  /** The usage line from plugin.yml, with <command> standing for the label. */
  public PluginCommand(String usage) {
    this.usage = usage;
  }

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  /** Called by the stand-in server; shows the usage when the executor returns false. */
  public void execute(CommandSender sender, String label, String[] args) {
    // No permission from plugin.yml is checked first, unlike Bukkit.
    if (!executor.onCommand(sender, this, label, args)) {
      sender.sendMessage(usage.replace("<command>", label));
    }
  }
}
