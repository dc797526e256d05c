/*
 * Checks how ValidationUtil reports a course pack's state for a user and course id as the zip is
 * written, unpacked, matched against a server signature and deleted. Zips are built in the test
 * with chosen entry names and text contents. A second case unpacks a zip with an entry whose path
 * climbs out of the target folder and checks that the unpack reports an error, writes nothing
 * outside, and leaves the course counted as not unpacked.
 */
package cn.jalvovio.course.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ValidationUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments alternate entry name and text content, written as UTF-8; an odd count fails with
     * an index error on the missing content.
     */
    static File writeZip(File zip, String... namesAndContents) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    /**
     * Upper-case hex of the file's SHA-256, two digits per byte, e.g. byte 10 gives "0A".
     */
    private static String sha256(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(java.nio.file.Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void statusFollowsThePackFromDownloadToUnpack() throws Exception {
        // Root folder under which each course is unpacked into root + id + "/".
        String root = ValidationUtil.getValidationRootPath(context);
        // With neither zip nor folder, status is -1 and validation fails.
        assertEquals(-1, ValidationUtil.resourceValidationStatus(context, "u1", "c100"));
        assertFalse(ValidationUtil.resourceValidation(context, "u1", "c100"));

        File zip = writeZip(new File(ValidationUtil.getValidationZipPath(context, "u1", "c100")),
                "squat.mp3", "audio", "video/squat.mp4", "video");
        // A written but not unpacked zip gives status 0, and validation already passes.
        assertEquals(0, ValidationUtil.resourceValidationStatus(context, "u1", "c100"));
        assertTrue(ValidationUtil.resourceValidation(context, "u1", "c100"));

        // Unpacking keeps subfolders under root + course id, as video/squat.mp4 shows.
        ValidationUtil.decompressionCourseResources(zip.getPath(), root, "u1");
        assertEquals(1, ValidationUtil.resourceValidationStatus(context, "u1", "c100"));
        assertTrue(new File(root + "c100/video/squat.mp4").isFile());
        // The signature the server gives names the pack; its case does not matter.
        assertEquals(1, ValidationUtil.resourceValidationStatus(context, "u1", "c100", sha256(zip)));
        // A signature that does not match the present zip drops the status back to 0 even though
        // the folder is unpacked.
        assertEquals(0, ValidationUtil.resourceValidationStatus(context, "u1", "c100", "00ff"));
        assertTrue(zip.delete());
        // With the zip deleted, the same mismatched signature gives 2 while the unpacked folder
        // remains.
        assertEquals(2, ValidationUtil.resourceValidationStatus(context, "u1", "c100", "00ff"));
    }

    @Test
    public void entryLeavingThePackFailsTheUnpackAndLeavesItUnusable() throws Exception {
        // The entry ../../escaped.txt resolves two levels above the folder it is unpacked into.
        File zip = writeZip(new File(ValidationUtil.getValidationZipPath(context, "u1", "c200")),
                "ok.mp3", "audio", "../../escaped.txt", "evil");
        // A one-slot array lets the anonymous listener hand its message back out.
        final String[] error = {null};
        ValidationUtil.decompressionCourseResources(context, "u1", "c200", new OnUnzipFinishListener() {
            @Override
            public void onFinish() {
                fail("unpack should fail");
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        // The error names the offending entry, the course stays at status 0 with its zip present,
        // and no file appears in the zip's grandparent folder.
        assertTrue(error[0].contains("escaped.txt"));
        assertEquals(0, ValidationUtil.resourceValidationStatus(context, "u1", "c200"));
        assertFalse(new File(zip.getParentFile().getParentFile(), "escaped.txt").exists());
    }
}
