/*
 * Builds app launcher icons for a project tree from one source image. preCheckAndSaveArgs demands
 * -p and -i, loads the app and iMessage Contents.json templates from the classpath, and records
 * the --android and --ios flags and the --render colour. run then reads the source from
 * assets/images under the project and, per flag, writes resized copies into the Android res
 * density folders and the iOS AppIcon.appiconset. The two flags default to off, so without either
 * only the skip messages are logged.
 */
package org.cyvora.generator.worker;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.cyvora.core.utils.Args;
import org.cyvora.core.utils.AssertUtils;
import org.cyvora.core.utils.FileUtils;
import org.cyvora.core.utils.ImageUtils;
import org.cyvora.core.utils.Logger;
import org.cyvora.generator.AndroidIconSizes;
import org.cyvora.generator.ArgKeys;
import org.cyvora.generator.Main;
import org.cyvora.generator.bean.ContentBean;

public class MainWorker extends BaseWorker implements ArgKeys {

    private String project;
    private String iconName;
    private Color renderColor;
    private ContentBean content_app;
    private ContentBean content_iMessage;
    private BufferedImage iconIn;
    /**
     * Overwritten on every loop pass; holds only the most recently resized image.
     */
    private BufferedImage iconResized;
    private boolean doAndroid;
    private boolean doIOS;

    @Override
    public String name() {
        return "main";
    }

    @Override
    public void run(Args args) throws Exception {
        // The fields read below are assigned only in preCheckAndSaveArgs, so they must be set
        // before bufferOriginIcon uses project and iconName.
        super.run(args);
        bufferOriginIcon();
        if (doAndroid) {
            outputAndroid();
        } else {
            Logger.println("忽略android");
        }

        if (doIOS) {
            outputIOS_app();
        } else {
            Logger.println("忽略ios");
        }
    }

    @Override
    protected void preCheckAndSaveArgs(Args args) throws Exception {
        // Both checks run before any pop, so a missing option fails before anything is read or
        // written.
        AssertUtils.exception(!args.has(ARG_PROJECT), "請指定-p(專案根目錄)");
        AssertUtils.exception(!args.has(ARG_ORIGIN_ICON), "請指定-i(icon原圖檔名)");
        this.project = args.pop(ARG_PROJECT);
        this.iconName = args.pop(ARG_ORIGIN_ICON);
        // The templates are parsed up front, so a missing or malformed resource fails before any
        // output folder is touched.
        this.content_app = FileUtils.readJson(Main.class.getResourceAsStream("/Contents_app.json"), ContentBean.class);
        this.content_iMessage = FileUtils.readJson(Main.class.getResourceAsStream("/Contents_iMessage.json"), ContentBean.class);
        this.doAndroid = args.has(ARG_ANDROID);
        this.doIOS = args.has(ARG_IOS);
        // Color.decode takes hex such as #ff0000; an unparsable value throws NumberFormatException
        // here, before any file work.
        String renderVal = args.getOr(ARG_RENDER, "#ffffff");
        renderColor = Color.decode(renderVal);
    }

    private void bufferOriginIcon() throws Exception {
        File iconFolder = new File(project, "assets/images");
        File iconFile = new File(iconFolder, iconName);
        // The folder check comes first so the message names the missing directory rather than just
        // the file.
        AssertUtils.exception(!iconFolder.exists(), "%s 沒有這路徑啊 騙我?", iconFolder);
        AssertUtils.exception(!iconFile.exists(), "%s 沒有這圖啊 騙我逆?", iconFile);
        iconIn = ImageIO.read(iconFile);
    }

    private void outputAndroid() throws IOException {
        println("===> 輸出android......");
        File resFile = new File(project, "android/app/src/main/res");
        // Six densities, each resized once from the original (36 up to 192 px) rather than
        // chained, then written as the same image to both the mipmap and drawable folder.
        for (AndroidIconSizes iconSizes : AndroidIconSizes.values()) {
            int size = iconSizes.size;
            iconResized = ImageUtils.resize(iconIn, size, size);

            //write to mipmap
            File folder = new File(resFile, iconSizes.getMipmapFolderName());
            // Creates the density folder if absent so ImageIO.write has a directory to write into.
            folder.mkdirs();
            File outFile = new File(folder, "ic_launcher.png");
            ImageIO.write(iconResized, "png", outFile);
            println("輸出ic_launcher.png, size=%d, path=%s", size, outFile);

            //write to drawable
            folder = new File(resFile, iconSizes.getDrawableFolderName());
            folder.mkdirs();
            outFile = new File(folder, "ic_launcher.png");
            ImageIO.write(iconResized, "png", outFile);
            println("輸出ic_launcher.png, size=%d, path=%s", size, outFile);
        }
    }

    private void outputIOS_iMessage() throws Exception {
        println("===> 輸出ios for iMessage......");
        println("渲染顏色=%s", renderColor.toString());
        File folder = new File(project, "ios/message/Assets.xcassets/iMessage App Icon.stickersiconset");
        folder.mkdirs();
        FileUtils.deleteAllAt(folder);
        FileUtils.writeToJson(content_iMessage, new File(folder, "Contents.json"));
        for (ContentBean.ImagesBean bean : content_iMessage.images) {
            int w = (int) (bean.getRealWidth() * bean.getRealScale());
            int h = (int) (bean.getRealHeight() * bean.getRealScale());
            iconResized = ImageUtils.resize(iconIn, w, h);
            Color test = new Color(iconResized.getRGB(0, 0), true);
            println("測試渲染前---------------- %d %d %d %d", test.getAlpha(), test.getRed(), test.getGreen(), test.getBlue());
            iconResized = ImageUtils.renderOpacity(iconResized, renderColor);
            test = new Color(iconResized.getRGB(0, 0), true);
            println("測試渲染後---------------- %d %d %d %d", test.getAlpha(), test.getRed(), test.getGreen(), test.getBlue());
            File outFile = new File(folder, bean.filename);
            ImageIO.write(iconResized, "png", outFile);
            println("輸出%s, size=%dx%d, path=%s", bean.filename, w, h, outFile);
        }
    }

    private void outputIOS_app() throws Exception {
        println("===> 輸出ios for app......");
        println("渲染顏色=%s", renderColor.toString());
        File folder = new File(project, "ios/Runner/Assets.xcassets/AppIcon.appiconset");
        folder.mkdirs();
        // Clearing happens before Contents.json and the images are written, so old files not in
        // the template are dropped while the new ones survive.
        FileUtils.deleteAllAt(folder);
        FileUtils.writeToJson(content_app, new File(folder, "Contents.json"));
        for (ContentBean.ImagesBean bean : content_app.images) {
            // Points times scale, truncated: 83.5x83.5 at 2x gives 167x167 px.
            int w = (int) (bean.getRealWidth() * bean.getRealScale());
            int h = (int) (bean.getRealHeight() * bean.getRealScale());
            iconResized = ImageUtils.resize(iconIn, w, h);
            // Each resized icon goes through renderOpacity with the chosen colour, white by
            // default, before saving.
            iconResized = ImageUtils.renderOpacity(iconResized, renderColor);
            File outFile = new File(folder, bean.filename);
            ImageIO.write(iconResized, "png", outFile);
            println("輸出%s, size=%dx%d, path=%s", bean.filename, w, h, outFile);
        }
    }
}
