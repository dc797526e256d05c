/*
 * Tests BioManagerFactory with a fake service installed through the static
 * InterfaceReflector.setService, which tearDown resets to null. FakeService supports only FP,
 * reports version 1 by default and returns whatever its mutable fields hold. Each test changes one
 * field to steer the factory or the manager: the supported types value, the version or the raw
 * response.
 */
package com.vivo.bio.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.vivo.bio.auth.util.InterfaceReflector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BioManagerFactoryTest {
    /** A phone's biometric service as the test needs it. */
    private static final class FakeService implements InterfaceReflector.Service {
        /**
         * Four zero bytes by default; a test sets it to null to stand for a service that gives no
         * answer.
         */
        byte[] response = new byte[4];
        int types;
        int version = 1;

        @Override
        public int getVersion() {
            return version;
        }

        @Override
        public boolean supports(int bioType) {
            // Only FP is supported, so asking for FACE yields no manager.
            return bioType == BioConstantDef.BioTypeDef.FP.value();
        }

        @Override
        public byte[] bioRequest(Context context, byte[] request) {
            return response;
        }

        @Override
        public int getSupportBIOTypes(Context context) {
            return types;
        }

        @Override
        public boolean startBIOManager(Context context, BioConstantDef.BioTypeDef bioType) {
            return true;
        }

        @Override
        public String getBIOExtInfo(BioConstantDef.BioTypeDef bioType, String ext) {
            return ext;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        InterfaceReflector.setService(null);
    }

    @Test
    public void managerAnswersThroughThePhoneService() {
        FakeService service = new FakeService();
        // 7 is expected to come back as FP, FACE and UDFP in that order, and 0 as null rather than
        // an empty list; the manager reads the field on each call, so changing it later takes
        // effect.
        service.types = 7;
        InterfaceReflector.setService(service);

        BioManager manager = BioManagerFactory.getBioManager(context, BioConstantDef.BioTypeDef.FP);

        assertTrue(manager.isAvailable());
        assertEquals(Arrays.asList(BioConstantDef.BioSupportedTypeDef.FP, BioConstantDef.BioSupportedTypeDef.FACE,
                BioConstantDef.BioSupportedTypeDef.UDFP), manager.getSupportedBioTypes(context));
        service.types = 0;
        assertNull(manager.getSupportedBioTypes(context));
    }

    @Test
    public void noManagerWithoutServiceSupportOrKnownVersion() {
        // With no service installed there is no manager; with one, the type must be supported and
        // the version must be 1, since version 2 fails even for FP.
        assertNull(BioManagerFactory.getBioManager(context, BioConstantDef.BioTypeDef.FP));
        FakeService service = new FakeService();
        InterfaceReflector.setService(service);
        assertNull(BioManagerFactory.getBioManager(context, BioConstantDef.BioTypeDef.FACE));
        service.version = 2;
        assertNull(BioManagerFactory.getBioManager(context, BioConstantDef.BioTypeDef.FP));
    }

    @Test
    public void missingResponseIsAnError() {
        FakeService service = new FakeService();
        service.response = null;
        InterfaceReflector.setService(service);
        BioManager manager = BioManagerFactory.getBioManager(context, BioConstantDef.BioTypeDef.FP);

        // A null response makes the manager unavailable, and bioRequest throws BioAuthException
        // carrying ERR_NO_RESPONSE instead of returning.
        assertFalse(manager.isAvailable());
        try {
            manager.bioRequest(context, new RequestSpec.Builder(BioConstantDef.RequestCmdDef.SUPPORTED).build());
            fail();
        } catch (BioAuthException e) {
            assertEquals(BioConstantDef.ResultCodeDef.ERR_NO_RESPONSE.value(), e.getCode());
        }
    }
}
