// Stand-in for the Bukkit API (not the real server): see README.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
  private record Handler(EventPriority priority, Listener listener, Method method) {
  }

  private final List<Handler> handlers = new ArrayList<>();

  /** Takes each method marked @EventHandler that has one parameter, the event's type. */
  public void registerEvents(Listener listener, Plugin plugin) {
    for (Method method : listener.getClass().getDeclaredMethods()) {
      EventHandler marker = method.getAnnotation(EventHandler.class);
      if (marker != null && method.getParameterCount() == 1) {
        method.setAccessible(true);
        handlers.add(new Handler(marker.priority(), listener, method));
      }
    }
    handlers.sort(Comparator.comparing(Handler::priority));
  }

  /** Called by the stand-in server: runs the handlers of this event's type in priority order. */
  public void callEvent(Object event) {
    for (Handler handler : handlers) {
      if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
      try {
        // A handler's exception stops dispatch; Bukkit logs it and calls the rest.
        handler.method.invoke(handler.listener, event);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
      }
    }
  }
}
