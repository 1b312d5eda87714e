package com.melriren.android;

/**
 * The JVM's system class loader for the tests. Framework code asks the system class loader for
 * framework classes (Resources for drawables named in XML, RxJava for android.os.Build); on the
 * test class path it would find the uninstrumented android-all. Inside a test the thread's
 * context class loader is Robolectric's sandbox, so framework names are answered from there.
 */
public class SandboxFirstClassLoader extends ClassLoader {
    private static final ThreadLocal<Boolean> sAsking = new ThreadLocal<>();

    public SandboxFirstClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
        if ((name.startsWith("android.") || name.startsWith("com.android.internal."))
                && sandbox != null && sandbox != this && sandbox != getParent() && sAsking.get() == null) {
            sAsking.set(true);
            try {
                return sandbox.loadClass(name);
            } finally {
                sAsking.remove();
            }
        }
        return super.loadClass(name, resolve);
    }
}
