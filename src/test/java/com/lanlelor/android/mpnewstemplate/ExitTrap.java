/*
 * Turns System.exit into an exception while one action runs. exitStatus installs a new ExitTrap as
 * the JVM's security manager, runs the action, and puts the earlier manager back in finally,
 * whether or not the action throws. checkExit throws Exit carrying the exit status.
 */
package com.lanlelor.android.mpnewstemplate;

import java.security.Permission;

/**
 * MyUtility.resetApp and resetAppForMinorVersion end the process with System.exit, as on a phone.
 * While a trap is installed, that call throws Exit instead of ending the test run.
 */
public class ExitTrap extends SecurityManager {
    public static class Exit extends SecurityException {
        public final int status;

        Exit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * Read when the trap is constructed. exitStatus constructs it before installing it, so this
     * holds the manager that was in place before.
     */
    private final SecurityManager previous = System.getSecurityManager();

    /** Runs the action with the trap installed; the status the app exited with, or null if it did not exit. */
    public static Integer exitStatus(Runnable action) {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            action.run();
            return null;
        } catch (RuntimeException e) {
            // Walks the cause chain, so an Exit wrapped in another exception still gives its
            // status. Any other exception is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    return ((Exit) t).status;
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(trap.previous);
        }
    }

    @Override
    public void checkExit(int status) {
        throw new Exit(status);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }
}
