package com.beltefen.indiaes.iframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltefen.indiaes.service.interfaces.globalsettings.GlobalSettingsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The kernel start (Executor / IntegrationFrameManager) over a configuration directory made in a temp dir
 * (named by the JVM property gradex.configuration.dir).
 */
class KernelStartTest {

    private static final String[] SERVICES = TestKernel.SERVICES;

    @TempDir
    Path dir;

    private TestKernel kernel;

    private Thread executor;

    /**
     * Written on the executor thread, read on the test thread.
     */
    private volatile Throwable executorError;

    @BeforeEach
    void config() throws IOException {
        kernel = new TestKernel(dir, "key.a=base\nkey.b=base\n", "");
        // Overrides key.a only; key.b still comes from system.properties, which K5 relies on.
        kernel.write("system-local.rw.properties", "key.a=local\n");
    }

    @AfterEach
    void stop() throws Exception {
        TestKernel.stop();
        if (executor != null) {
            executor.join(10000);
        }
    }

    /** K1: every service of the registry is registered, the kernel is started and idles. */
    @Test
    void kernelStartsRegistersServicesAndIdles() throws Exception {
        startExecutor();
        IntegrationFrameManager ifm = IntegrationFrameManager.getInstance();
        for (String name : SERVICES) {
            assertNotNull(ifm.getService(name), name);
        }
        assertEquals(SERVICES.length, ifm.listAll().length);
        assertFalse(ifm.isStopped());
        // The 3.5 s wait shows that main does not return soon after the start.
        Thread.sleep(3500);
        assertTrue(executor.isAlive(), "the executor idles while the kernel runs");
    }

    /** K2: the socket server answers at the settings' port. */
    @Test
    void socketServerAnswersPingWhoSendAndMalformed() throws Exception {
        startExecutor();
        assertEquals("RETURN:0:PONG", kernel.call("PING::"));
        assertEquals("RETURN:0:TestKernel", kernel.call("WHO::"));
        assertEquals("RETURN:1:Consumer not found!", kernel.call("SEND:nobody:data"));
        // A request without the TYPE:target:data form is refused as an invalid type.
        assertEquals("RETURN:1:Denied - type invalid!", kernel.call("garbage"));
    }

    /** K3: STOP over the socket stops the kernel and Executor.main returns. */
    @Test
    void stopOverSocketEndsExecutor() throws Exception {
        startExecutor();
        assertEquals("RETURN:0:STOPPING", kernel.call("STOP::"));
        executor.join(10000);
        assertFalse(executor.isAlive(), "Executor.main returned");
        assertTrue(executorError == null, String.valueOf(executorError));
    }

    /** K4: a second start, with multiple instances not allowed, finds the first through WHO and ends. */
    @Test
    void secondStartFindsFirstAndEnds() throws Exception {
        startExecutor();
        // A separate JVM with the same configuration directory, so it reads the same port and
        // finds the first kernel over the socket.
        Process second = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-Dgradex.configuration.dir=" + dir, "-cp",
                classPath(), Executor.class.getName()).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drains the child's output on its own thread so a full pipe cannot block it.
        Thread reader = new Thread(() -> {
            try (InputStream in = second.getInputStream()) {
                in.transferTo(out);
            } catch (IOException e) {
                // process ended
            }
        });
        reader.start();
        assertTrue(second.waitFor(60, TimeUnit.SECONDS), "second start ended");
        reader.join(5000);
        // 255 is the exit code of a refused second start.
        assertEquals(255, second.exitValue());
        String log = out.toString(StandardCharsets.UTF_8);
        // The log carries the message key and the running kernel's app name from WHO.
        assertTrue(log.contains("XENTRY.IFMCORE.0034") && log.contains("TestKernel"), log);
        assertEquals("RETURN:0:PONG", kernel.call("PING::"), "the first kernel still runs");
    }

    /** K5: layered settings files (earlier wins); setSystemSetting lands in the .rw file and survives a restart. */
    @Test
    void globalSettingsLayeredAndWrittenToRwFile() throws Exception {
        GlobalSettingsService gss = (GlobalSettingsService) IntegrationFrameManager.getInstance()
                .getService("GlobalSettingsService");
        assertEquals("local", gss.getSystemSetting("key.a"));
        assertEquals("base", gss.getSystemSetting("key.b"));
        gss.setSystemSetting("key.c", "written");
        Properties rw = new Properties();
        try (InputStream in = new FileInputStream(kernel.file("system-local.rw.properties"))) {
            rw.load(in);
        }
        assertEquals("written", rw.getProperty("key.c"));

        // After shutdown the socket server still closes its port on its own thread.
        IntegrationFrameManager.getInstance().shutdown();
        // the socket listener closes its port on its own thread: wait until it refuses connections
        for (int i = 0; i < 100 && portOpen(); i++) {
            Thread.sleep(50);
        }
        // getInstance after shutdown gives a kernel that reads the files again, so key.c must come
        // from the .rw file.
        gss = (GlobalSettingsService) IntegrationFrameManager.getInstance().getService("GlobalSettingsService");
        assertEquals("written", gss.getSystemSetting("key.c"));
        assertEquals("local", gss.getSystemSetting("key.a"));
    }

    /** K6: a start without XentryServices.xml ends with the code's own error. */
    @Test
    void startWithoutRegistryEndsWithError() throws Exception {
        Files.delete(dir.resolve("XentryServices.xml"));
        // Runs main on another thread and abandons it after 20 s, so a hanging start fails instead
        // of blocking the suite.
        UnsupportedOperationException e = assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> assertThrows(UnsupportedOperationException.class, () -> Executor.main(new String[0])));
        assertEquals("Mode not supported: XentryServices.xml", e.getMessage());
    }

    private void startExecutor() throws Exception {
        executor = new Thread(() -> {
            try {
                Executor.main(new String[0]);
            } catch (Throwable t) {
                executorError = t;
            }
        }, "executor");
        executor.start();
        // Allows the kernel 20 s to answer.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                if (kernel.call("PING::").startsWith("RETURN:0")) {
                    return;
                }
            } catch (IOException e) {
                // Connections are refused until the socket server listens; retry every 200 ms.
                Thread.sleep(200);
            }
        }
        throw new AssertionError("kernel did not start: " + executorError);
    }

    /** The JVM's class path plus the test class loader's urls (when tests run from a launcher jar). */
    private static String classPath() throws Exception {
        StringBuilder cp = new StringBuilder(System.getProperty("java.class.path"));
        // On Java 9 and later the application class loader is no URLClassLoader, so only
        // java.class.path counts there.
        if (KernelStartTest.class.getClassLoader() instanceof URLClassLoader) {
            for (URL u : ((URLClassLoader) KernelStartTest.class.getClassLoader()).getURLs()) {
                // Turns file URLs into paths; a URL that is not a file URL throws here.
                cp.append(File.pathSeparator).append(Path.of(u.toURI()));
            }
        }
        return cp.toString();
    }





    private boolean portOpen() {
        // Only connecting is tried; nothing is sent.
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", kernel.port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
