/*
 * Runs Main.main as a command-line tool on a temporary project that holds one 64x64 PNG, then
 * reads what it wrote back with ImageIO. Without -m, or with -m main, it writes Android launcher
 * icons for each density or an iOS app icon set with Contents.json, as --android or --ios asks; -m
 * resize scales one file and -m test empties one fixed folder. Missing or bad flags must throw
 * IllegalArgumentException, or for a colour that is not hex its subclass NumberFormatException.
 */
package org.cyvora.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.cyvora.core.utils.FileUtils;
import org.cyvora.generator.bean.ContentBean;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A project with assets/images/icon.png: 64x64, top-left pixel transparent, rest blue. */
    private File project() throws Exception {
        File images = tmp.newFolder("proj", "assets", "images");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                img.setRGB(x, y, x < 32 && y < 32 ? 0 : 0xff0000ff);
        ImageIO.write(img, "png", new File(images, "icon.png"));
        return images.getParentFile().getParentFile();
    }

    /**
     * Only IllegalArgumentException is caught, so any other exception still fails the test; a null
     * message skips the text check.
     */
    private static void assertFails(String message, String... args) throws Exception {
        try {
            Main.main(args);
            fail("no error for " + String.join(" ", args));
        } catch (IllegalArgumentException e) {
            if (message != null)
                assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void androidIconsForEachDensityWithDefaultWorker() throws Exception {
        File project = project();
        Main.main(new String[]{"-p", project.getPath(), "-i", "icon.png", "--android"});
        File res = new File(project, "android/app/src/main/res");
        for (AndroidIconSizes s : AndroidIconSizes.values()) {
            // Each density must get ic_launcher.png in both its mipmap and its drawable folder,
            // size pixels square.
            for (String folder : new String[]{s.getMipmapFolderName(), s.getDrawableFolderName()}) {
                BufferedImage img = ImageIO.read(new File(res, folder + "/ic_launcher.png"));
                assertEquals(s.size, img.getWidth());
                assertEquals(s.size, img.getHeight());
            }
        }
        assertFalse(new File(project, "ios").exists());
    }

    @Test
    public void iosIconsAreClearedSizedAndOpaque() throws Exception {
        File project = project();
        File set = new File(project, "ios/Runner/Assets.xcassets/AppIcon.appiconset");
        set.mkdirs();
        // A leftover file in the icon set; it must be gone after the run, which shows the set is
        // emptied.
        File stale = new File(set, "old.png");
        Files.write(stale.toPath(), new byte[]{1});
        Main.main(new String[]{"-m", "main", "-p", project.getPath(), "-i", "icon.png", "--ios", "--render", "#ff0000"});
        assertFalse(stale.exists());
        assertFalse(new File(project, "android").exists());
        ContentBean content = FileUtils.readJson(Files.newInputStream(new File(set, "Contents.json").toPath()), ContentBean.class);
        assertEquals(18, content.images.size());
        for (ContentBean.ImagesBean bean : content.images) {
            BufferedImage img = ImageIO.read(new File(set, bean.filename));
            // Pixel size is the entry's size times its scale, truncated to int: a width of 20 at
            // scale 3 must give 60 pixels.
            assertEquals((int) (bean.getRealWidth() * bean.getRealScale()), img.getWidth());
            assertEquals((int) (bean.getRealHeight() * bean.getRealScale()), img.getHeight());
            // After --render #ff0000 the transparent corner reads 0xffff0000, opaque red, while
            // the opaque blue corner is left as it was.
            assertEquals(0xffff0000, img.getRGB(0, 0));
            assertEquals(0xff0000ff, img.getRGB(img.getWidth() - 1, img.getHeight() - 1));
        }
    }

    @Test
    public void resizeWritesGivenSize() throws Exception {
        File in = new File(project(), "assets/images/icon.png");
        File out = new File(tmp.getRoot(), "out.png");
        Main.main(new String[]{"-m", "resize", "--input", in.getPath(), "--output", out.getPath(), "--size", "120x80"});
        BufferedImage img = ImageIO.read(out);
        assertEquals(120, img.getWidth());
        assertEquals(80, img.getHeight());
    }

    @Test
    public void testWorkerClearsItsFixedPath() throws Exception {
        File target = new File("C:\\Users\\user\\Desktop\\tmp\\GG");
        try {
            new File(target, "sub").mkdirs();
            Files.write(new File(target, "sub/a.txt").toPath(), new byte[]{1});
            // -m test takes no other flags; the folder must survive but be empty, nested sub
            // folder included.
            Main.main(new String[]{"-m", "test"});
            assertTrue(target.isDirectory());
            assertEquals(0, target.list().length);
        } finally {
            FileUtils.deleteAllAt(target);
            target.delete();
        }
    }

    @Test
    public void mainChecksItsArguments() throws Exception {
        String p = project().getPath();
        // Each call leaves out or spoils one argument, and the message must contain the given
        // text, for the fourth call the icon name that was not found.
        assertFails("請指定-p", "-i", "icon.png", "--ios");
        assertFails("請指定-i", "-p", p, "--ios");
        assertFails("沒有這路徑", "-p", new File(tmp.getRoot(), "none").getPath(), "-i", "icon.png");
        assertFails("icon2.png", "-p", p, "-i", "icon2.png");
        try {
            // A colour that is not hex must raise NumberFormatException, and the check after it
            // shows no ios folder was made by then.
            Main.main(new String[]{"-p", p, "-i", "icon.png", "--ios", "--render", "red"});
            fail("no error for --render red");
        } catch (NumberFormatException expected) {
        }
        assertFalse(new File(p, "ios").exists());
    }

    @Test
    public void resizeNeedsEachFlag() throws Exception {
        // Each call drops one of --input, --output and --size; null leaves the message unchecked.
        assertFails(null, "-m", "resize", "--output", "o.png", "--size", "1x1");
        assertFails(null, "-m", "resize", "--input", "i.png", "--size", "1x1");
        assertFails(null, "-m", "resize", "--input", "i.png", "--output", "o.png");
    }
}
