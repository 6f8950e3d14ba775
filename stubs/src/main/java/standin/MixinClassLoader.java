// Stand-in for Forge's mixin-applying class loading: the JVM's system class loader, which runs classes through sponge-mixin.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installed with {@code -Djava.system.class.loader=standin.MixinClassLoader}. The JDK, sponge-mixin, asm, log4j
 * and this loader's own classes ({@code standin.Mixin*}) come from the parent; every other class on the class path
 * (the mod, the stand-ins, the launcher, tests, JUnit, Surefire, libraries) is defined here, after the mixin
 * transformer has applied the configs named by {@code standin.mixinConfigs} (default {@code apertureprops.mixins.json},
 * comma-separated). Mixin boots on the first class defined here, so before any target class.
 */
public final class MixinClassLoader extends ClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.xml.", "org.w3c.", "org.ietf.",
        "org.spongepowered.", "org.objectweb.asm.", "org.apache.logging.log4j.", "standin.Mixin"
    };

    private static volatile MixinClassLoader instance;

    private final Map<URL, ProtectionDomain> domains = new HashMap<>();
    private volatile IMixinTransformer transformer;
    private Thread booting;
    private RuntimeException bootFailure;

    public MixinClassLoader(ClassLoader parent) {
        super("standin-mixin", parent);
        instance = this;
    }

    static MixinClassLoader instance() {
        return instance;
    }

    /** Is this JVM running with the mixin loader (and so with the mod's mixins applied)? */
    public static boolean isActive() {
        return instance != null && instance.transformer != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null)
                c = parentFirst(name) ? getParent().loadClass(name) : defineHere(name);
            if (resolve)
                resolveClass(c);
            return c;
        }
    }

    private static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST)
            if (name.startsWith(prefix))
                return true;
        return false;
    }

    private Class<?> defineHere(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url != null && !"file".equals(url.getProtocol()) && !"jar".equals(url.getProtocol()))
            return getParent().loadClass(name); // a platform class outside the class path
        IMixinTransformer mixins = transformer();
        byte[] bytes;
        if (url != null) {
            bytes = classBytes(name.replace('.', '/'));
            if (mixins != null)
                bytes = mixins.transformClassBytes(name, name, bytes);
        } else {
            bytes = mixins == null ? null : mixins.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null)
                throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null)
            definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
        return defineClass(name, bytes, 0, bytes.length, url == null ? null : domain(url, path));
    }

    /** The class file's bytes from the class path, or null (for the service's bytecode provider too). */
    byte[] classBytes(String internalName) {
        try (InputStream in = getParent().getResourceAsStream(internalName + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    /** One protection domain per class path entry, whose location is that jar or directory. */
    private ProtectionDomain domain(URL url, String path) {
        URL root;
        try {
            if ("jar".equals(url.getProtocol())) {
                root = ((JarURLConnection) url.openConnection()).getJarFileURL();
            } else {
                String s = url.toString();
                root = new URL(s.substring(0, s.length() - path.length()));
            }
        } catch (IOException e) {
            return null;
        }
        synchronized (domains) {
            return domains.computeIfAbsent(root, r -> new ProtectionDomain(new CodeSource(r, (Certificate[]) null), null, this, null));
        }
    }

    /** Boots sponge-mixin once, on the first class this loader defines; classes defined while it boots stay plain. */
    private IMixinTransformer transformer() {
        if (transformer != null)
            return transformer;
        synchronized (MixinClassLoader.class) {
            if (transformer != null || booting == Thread.currentThread())
                return transformer;
            if (bootFailure != null)
                throw bootFailure;
            booting = Thread.currentThread();
            try {
                if (System.getProperty("mixin.service") == null)
                    System.setProperty("mixin.service", MixinStandinService.class.getName());
                MixinStandinService.installPropertyService();
                MixinBootstrap.init();
                for (String config : System.getProperty("standin.mixinConfigs", "apertureprops.mixins.json").split(","))
                    if (!config.isBlank())
                        Mixins.addConfiguration(config.trim());
                transformer = MixinStandinService.enterDefaultPhase();
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                bootFailure = new IllegalStateException("cannot start sponge-mixin", e);
                throw bootFailure;
            } finally {
                booting = null;
            }
            return transformer;
        }
    }
}
