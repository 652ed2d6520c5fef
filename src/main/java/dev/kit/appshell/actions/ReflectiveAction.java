package dev.kit.appshell.actions;

import dev.gui.actions.BasicAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An action whose work and state are methods of a target object, found by the action's name:
 * {@code <name>_actionPerformed(Object implementation, String context)} does the work and
 * {@code <name>_actionUpdate(Object implementation, BasicAction action)}, when the target has it,
 * brings the action's state up to date.
 */
public class ReflectiveAction extends UpdatableBasicAction {

    protected final Object fTarget;

    protected final String fName;

    private boolean fUpdating;

    public ReflectiveAction(Object target, String name) {
        fTarget = target;
        fName = name;
    }

    @Override
    public void performAction(Object source, String event) {
        invoke(fName + "_actionPerformed", String.class, source, event);
    }

    @Override
    public void update(Object source) {
        // Only this probe decides whether to update: a target without a public <name>_actionUpdate
        // leaves the action's state as it is. A missing _actionPerformed has no such probe and
        // fails in invoke.
        try {
            fTarget.getClass().getMethod(fName + "_actionUpdate", Object.class, BasicAction.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        invoke(fName + "_actionUpdate", BasicAction.class, source, this);
    }

    /**
     * Brings the state up to date first, so that key bindings and other callers see the target's current answer.
     */
    @Override
    public boolean isEnabled() {
        // update may lead back to isEnabled, for example when the target reads the action's state.
        // The flag stops that from recursing, and finally clears it even when update throws.
        if (!fUpdating) {
            fUpdating = true;
            try {
                update(null);
            } finally {
                fUpdating = false;
            }
        }
        return super.isEnabled();
    }

    protected void invoke(String methodName, Class secondType, Object source, Object second) {
        try {
            // getMethod finds public methods only, inherited ones included, whose parameters are
            // exactly (Object, secondType).
            Method method = fTarget.getClass().getMethod(methodName, Object.class, secondType);
            method.invoke(fTarget, source, second);
        } catch (InvocationTargetException e) {
            // A runtime exception from the target passes through unchanged. A checked one is
            // wrapped, so callers never have to handle reflection exceptions.
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible method is reported as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
