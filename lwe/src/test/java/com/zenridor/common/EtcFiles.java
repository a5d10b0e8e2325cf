package com.zenridor.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.rules.ExternalResource;
import org.openide.util.NbBundle;

/**
 * Keeps the settings files that LWECommonUtils finds (lwe/etc in a build) as they were before a
 * test, and reads them back for its checks.
 */
public class EtcFiles extends ExternalResource {

    private byte[] conf;
    private byte[] ini;

    public static Path conf() {
        return Paths.get(LWECommonUtils.getConfFilePath());
    }

    public static Path ini() {
        return Paths.get(LWECommonUtils.getEtcPath(), LWEConstants.LWE_INI_FILENAME);
    }

    public static String read(Path path) throws Exception {
        return new String(Files.readAllBytes(path), "UTF-8");
    }

    @Override
    protected void before() throws Throwable {
        NbBundle.setBranding("lwe");
        conf = Files.readAllBytes(conf());
        ini = Files.readAllBytes(ini());
    }

    @Override
    protected void after() {
        try {
            Files.write(conf(), conf);
            Files.write(ini(), ini);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
