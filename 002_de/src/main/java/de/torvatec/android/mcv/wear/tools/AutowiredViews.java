/*
 * Binds views and click handlers to an object by reflection, driven by annotations. autowire first
 * scans the target's class and its superclasses, stopping at Object or at any class whose name
 * starts with "android." or "com.android". It assigns each @Autowired field the view found under
 * that field's id. It then scans methods the same way and attaches a click listener for each
 * AutowiredOnClickListener annotation, whether alone or grouped in AutowiredOnClickListeners. A
 * listener either calls the method directly or first shows a yes/no dialog, and
 * invokeMethodWithResult decides from the method's parameter count whether and how the method is
 * called.
 */
package de.torvatec.android.mcv.wear.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import de.torvatec.android.common.util.L;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class AutowiredViews {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Autowired {

        /**
         * Defaults to -1, which autowireFields treats as no id and skips the field.
         */
        int id() default -1;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AutowiredOnClickListener {

        /**
         * The id of the view to attach to. A value of -1 makes the annotation ignored.
         */
        int id();

        /**
         * String resource id of the confirmation message. A value of -1 means the method is called
         * on every click with no dialog.
         */
        int yesNoQuestionId() default -1;

        int yesNoQuestionTitleId() default -1;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface AutowiredOnClickListeners {

        /**
         * Container that lets one method handle clicks from several views. Each entry is wired
         * independently.
         */
        AutowiredOnClickListener[] value();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void autowireFields(final View baseView, final Object target) {
        Class cl = target.getClass();
        // Example: for a class MyActivity extending android.app.Activity, only MyActivity's own
        // fields are scanned, because the next superclass's name starts with "android.".
        while (!cl.equals(Object.class) && !cl.getName().startsWith("com.android") && !cl.getName().startsWith("android.")) {
            for (final Field f : cl.getDeclaredFields()) {
                final Autowired autowired = f.getAnnotation(Autowired.class);
                if (autowired != null) {
                    final int id = autowired.id();
                    if (id != -1) {
                        final View v = baseView.findViewById(id);
                        if (v == null) {
                            L.w("No view with id " + id + " found (field " + cl.getName() + "." + f.getName() + ")");
                        } else {
                            // Accessibility is switched on only for the assignment and then
                            // restored to its previous value.
                            final boolean accessible = f.isAccessible();
                            f.setAccessible(true);
                            // A view whose class does not fit the field's declared type is skipped
                            // without a log message, and the field keeps its value.
                            if (f.getType().isAssignableFrom(v.getClass())) {
                                try {
                                    f.set(target, v);
                                } catch (final Exception e) {
                                    L.e(e);
                                }
                            }
                            f.setAccessible(accessible);
                        }
                    }
                }
            }
            cl = cl.getSuperclass();
        }
    }

    /**
     * Menu counterpart of autowireOnClickListener. It matches methods taking exactly (MenuItem) or
     * (MenuItem, Boolean), and its listener returns true, so the click counts as handled whether
     * or not the method runs.
     */
    private static void autowireOnMenuItemClickListener(final Context context, final Menu baseMenu, final Method m, final AutowiredOnClickListener aom, final Object target) {
        if (aom != null) {
            final Class<?>[] paramTypes = m.getParameterTypes();
            final boolean viewParameter = Arrays.equals(paramTypes, new Class[]{MenuItem.class});
            final boolean viewResultParameter = Arrays.equals(paramTypes, new Class[]{MenuItem.class, Boolean.class});
            if (viewParameter || viewResultParameter) {
                final int id = aom.id();
                final int yesNoQuestionId = aom.yesNoQuestionId();
                if (id != -1) {
                    final MenuItem item = baseMenu.findItem(id);
                    if (item == null) {
                        L.w("No menu item with id " + id + " found (method " + target.getClass().getName() + "." + m.getName() + ")");
                    } else {
                        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(final MenuItem i) {
                                if (yesNoQuestionId != -1) {
                                    showDialogAndInvokeMethod(m, target, context, i, yesNoQuestionId);
                                } else {
                                    invokeMethodWithResult(m, target, i, true);
                                }
                                return true;
                            }
                        });
                    }
                }
            }
        }
    }


    private static void autowireOnClickListener(final Method m, AutowiredOnClickListener aov, final View baseView, final Object target) {
        final AutowiredOnClickListener aom = aov;
        if (aom != null) {
            final Class<?>[] paramTypes = m.getParameterTypes();
            // The parameter list must match exactly. A primitive boolean second parameter does not
            // equal Boolean.class, so that method ends in the "Wrong parameters" warning.
            final boolean viewParameter = Arrays.equals(paramTypes, new Class[]{View.class});
            final boolean viewResultParameter = Arrays.equals(paramTypes, new Class[]{View.class, Boolean.class});
            if (viewParameter || viewResultParameter) {
                final int id = aom.id();
                final int yesNoQuestionId = aom.yesNoQuestionId();
                if (id != -1) {
                    final View view = baseView.findViewById(id);
                    if (view == null) {
                        L.w("No view with id " + id + " found (method " + target.getClass().getName() + "." + m.getName() + ")");
                    } else {
                        // A View holds only one click listener, so a second annotation with the
                        // same id replaces the earlier listener.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                if (yesNoQuestionId != -1) {
                                    showDialogAndInvokeMethod(m, target, v, yesNoQuestionId);
                                } else {
                                    invokeMethodWithResult(m, target, v, true);
                                }
                            }


                        });
                    }
                }
            } else {
                L.w("Wrong parameters: " + target.getClass().getName() + "." + m.getName()
                        + ", " + Arrays.toString(m.getParameterTypes()));
            }
        }
    }


    private static void autowireOnClickListenerMethods(final View baseView, final Object target) {
        Class cl = target.getClass();
        while (!cl.equals(Object.class) && !cl.getName().startsWith("com.android") && !cl.getName().startsWith("android.")) {
            for (final Method m : cl.getDeclaredMethods()) {
                final AutowiredOnClickListeners aoms = m.getAnnotation(AutowiredOnClickListeners.class);

                // Both annotation forms are checked on every method, so a method may carry the
                // container and a single annotation at the same time.
                if (aoms != null && aoms.value() != null) {
                    for (final AutowiredOnClickListener aom : aoms.value())
                        autowireOnClickListener(m,aom,baseView,target);
                }

                final AutowiredOnClickListener aom = m.getAnnotation(AutowiredOnClickListener.class);
                // Called for every declared method. A method without the annotation passes null,
                // which autowireOnClickListener ignores.
                autowireOnClickListener(m,aom,baseView,target);
            }
            cl = cl.getSuperclass();
        }
    }

    /**
     * Cancelling the dialog and pressing No both report false, and only Yes reports true. The
     * dialog is built with the clicked view's context.
     */
    private static void showDialogAndInvokeMethod(final Method m, final Object target, final View v, final int yesNoQuestionId) {
        new AlertDialog.Builder(v.getContext())
                .setMessage(yesNoQuestionId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        invokeMethodWithResult(m, target, v, false);
                    }
                })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                invokeMethodWithResult(m, target, v, false);

                            }
                        })
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                invokeMethodWithResult(m, target, v, true);
                            }
                        }).show();

    }

    /**
     * Same dialog for menu items. The context is passed in because a MenuItem does not carry one.
     */
    private static void showDialogAndInvokeMethod(final Method m, final Object target, final Context context, final MenuItem i, final int yesNoQuestionId) {
        new AlertDialog.Builder(context)
                .setMessage(yesNoQuestionId)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        invokeMethodWithResult(m, target, i, false);
                    }
                })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                invokeMethodWithResult(m, target, i, false);

                            }
                        })
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                invokeMethodWithResult(m, target, i, true);
                            }
                        }).show();

    }

    private static void invokeMethod(final Method m, final Object target, final Object... objects) {
        try {
            // setAccessible lets private handler methods be called. Any failure, including an
            // exception thrown inside the handler and wrapped by invoke, is logged and swallowed,
            // so a click never throws out of the listener.
            m.setAccessible(true);
            m.invoke(target, objects);
        } catch (final Exception e) {
            L.e(e);
        }
    }

    private static void invokeMethodWithResult(final Method m, final Object target, final Object o, final boolean result) {
        // One-parameter handlers run only on a positive result, so No or cancel skips them.
        // Two-parameter handlers always run and receive the result boxed as a Boolean; for
        // example, onDelete(View, Boolean) gets false when the user presses No.
        if (m.getParameterTypes().length == 1) {
            if (result) {
                invokeMethod(m, target, o);
            }
        } else {
            invokeMethod(m, target, o, result);
        }
    }

    /**
     * Fields are bound before listeners. Errors while wiring methods are caught and logged here,
     * but field wiring runs outside this try.
     */
    public static void autowire(final View baseView, final Object target) {
        autowireFields(baseView, target);
        try {
            autowireOnClickListenerMethods(baseView, target);
        } catch (Throwable e) {
            L.e(e);
        }
    }

}
