/*
 * Runs one static no-argument test method named on the command line, first calling the class's
 * static init method if it has one. Output printed during init and the test is discarded, and the
 * outcome is reported on the real stream as one "RESULT:", "INFORMATIVE:" or "UNEXPECTED:" line.
 */
package tests;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import tests.exceptions.InformativeException;

public class TestRunner {
    private static PrintStream Real_out;
    private static final PrintStream DevNull = new PrintStream(new ByteArrayOutputStream());

    public static void main(String[] args) throws Exception {
        String className = args[0];
        String methodName = args[1];

        Class<?> myClass = Class.forName(className);
        Method initMethod = null;
        try {
            // A missing init is allowed, but a missing test method makes main throw.
            initMethod = myClass.getMethod("init");
        } catch (NoSuchMethodException ignored) {
        }
        Method myMethod = myClass.getMethod(methodName);
        Object result;

        Real_out = System.out;
        try {
            System.setOut(DevNull);
            if (initMethod != null) {
                initMethod.invoke(null);
            }
            result = myMethod.invoke(null);
            System.setOut(Real_out);
            System.out.println("RESULT:" + result);
        } catch (InvocationTargetException e) {
            System.setOut(Real_out);
            // The invoked method's own exception is unwrapped. An InformativeException reports
            // just its message, anything else also prints its stack trace, and in both cases the
            // process exits with 1.
            Throwable cause = TestsUtility.getCause(e);
            if (cause instanceof InformativeException) {
                System.out.println("INFORMATIVE:" + cause.getMessage());
            } else {
                System.out.println("UNEXPECTED: " + cause.getMessage());
                cause.printStackTrace(System.out);
            }
            System.exit(1);
        }
    }

}
