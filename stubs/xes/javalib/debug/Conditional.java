// Stand-in for the xes.javalib utility library, written from its callers in this project.
package xes.javalib.debug;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a method by name only where the target has one that fits the arguments. */
public class Conditional {
  private Conditional() {}

  /**
   * Calls methodName on target with args and returns its result. With types null, the method is
   * chosen by the arguments (a Boolean fits a boolean parameter). When no method applies, nothing
   * happens and null is returned. The last argument is not used.
   */
  public static Object run(Object target, Object[] args, String methodName, Class<?>[] types,
                           boolean unused) {
    if (target == null)
      return null;
    for (Method m : target.getClass().getMethods()) {
      Class<?>[] p = m.getParameterTypes();
      if (!m.getName().equals(methodName) || p.length != args.length)
        continue;
      boolean fits = true;
      for (int i = 0; i < p.length && fits; i++) {
        if (types != null)
          fits = types[i] == p[i];
        else if (args[i] == null)
          fits = !p[i].isPrimitive();
        else
          fits = MethodType.methodType(p[i]).wrap().returnType().isInstance(args[i]);
      }
      if (!fits)
        continue;
      m.trySetAccessible();
      try {
        return m.invoke(target, args);
      } catch (InvocationTargetException x) {
        x.getCause().printStackTrace();
      } catch (IllegalAccessException x) {
        x.printStackTrace();
      }
      return null;
    }
    return null;
  }
}
