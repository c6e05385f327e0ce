/*
 * Validates a version, a company number and a holotag number, encodes them as two rows of binary
 * digits using the shared templates, and renders the result as a JPEG. Each 1 cell becomes a white
 * WRITE_PIXEL square on a black image, saved as company_holotag.jpg in the given directory, and
 * the File of that image is returned. Invalid input throws HolotagWriterException before any
 * drawing, and main writes one sample tag into ./tag.
 */
package com.norsavia.holotag.writer;

import com.norsavia.holotag.DataUtil;
import com.norsavia.holotag.HolotagContants;
import com.norsavia.holotag.HolotagVersion;
import com.norsavia.holotag.exception.HolotagWriterException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

public class HolotagWriter {

    public static File write(String i_strImagePath, HolotagVersion i_objVersion, int i_intCompany, int i_intHolotag) throws Exception {
        // Converts the path with DataUtil.toString, then hands every check and the drawing to the
        // File overload.
        String strImagePath = DataUtil.toString(i_strImagePath);
        if (i_strImagePath == null) {
            throw new HolotagWriterException(String.format("ImageParent path is null. [i_strImagePath=%s]"
                    ,i_strImagePath
            ));
        }
        File fImagePath = new File(strImagePath);
        return write(fImagePath, i_objVersion, i_intCompany, i_intHolotag);
    }

    public static File write(File i_fImagePath, HolotagVersion i_objVersion, int i_intCompany, int i_intHolotag) throws Exception {

        if (i_fImagePath == null) {
            throw new HolotagWriterException(String.format("ImageParent path is null. [i_fImagePath=%s]"
                    ,i_fImagePath
            ));
        }
        // The directory is created before the version and ranges are checked, so a rejected call
        // can still leave it behind on disk.
        if (i_fImagePath.exists() == false) {
            i_fImagePath.mkdirs();
        }

        if (i_objVersion == null) {
            throw new HolotagWriterException(String.format("HolotagVersion is null. [holotagVersion=%s]"
                    ,i_objVersion
            ));
        }
        else if (i_objVersion.isValid() == false) {
            throw new HolotagWriterException(String.format("HolotagVersion is invalid. [holotagVersion=%s]"
                    ,i_objVersion
            ));
        }

        // Company and holotag are bounded by the MIN and MAX constants, 100000 to 262143 and 1000
        // to 4095.
        if (DataUtil.isValid(
                i_intCompany
                , HolotagContants.MIN_COMPANY
                , HolotagContants.MAX_COMPANY
        ) == false) {
            throw new HolotagWriterException(String.format("Company value is invalid. Company range is %d to %d. [company=%d]"
                    , HolotagContants.MIN_COMPANY
                    , HolotagContants.MAX_COMPANY
                    , i_intCompany
            ));
        }

        if (DataUtil.isValid(
                i_intHolotag
                , HolotagContants.MIN_HOLOTAG
                , HolotagContants.MAX_HOLOTAG
        ) == false) {
            throw new HolotagWriterException(String.format("Holotag value is invalid. Holotag range is %d to %d. [holotag=%d]"
                    , HolotagContants.MIN_HOLOTAG
                    , HolotagContants.MAX_HOLOTAG
                    , i_intHolotag
            ));
        }

        ArrayList<String>	lstVersionMajor		= i_objVersion.getMajorStrings();
        ArrayList<String>	lstVersionMinor		= i_objVersion.getMinorStrings();
        // Each value is split into PIXEL / 2 = 2 strings, one per row. The substrings below take 9
        // characters from each company string and 6 from each holotag string, which across two
        // rows matches the 18-bit and 12-bit widths.
        ArrayList<String>	lstCompanyString	= DataUtil.toBinaryStrings(i_intCompany,	HolotagContants.LEN_COMPANY, HolotagContants.PIXEL / 2);
        ArrayList<String>	lstHolotagString	= DataUtil.toBinaryStrings(i_intHolotag,	HolotagContants.LEN_HOLOTAG, HolotagContants.PIXEL / 2);
        ArrayList<String>	lstImageString		= new ArrayList<String>();

        // Every list is indexed by the same row number, so each must hold at least as many entries
        // as DATA_TAG_FORMAT, which has two.
        for (int idx = 0; idx < HolotagContants.DATA_TAG_FORMAT.size(); idx++) {

            // Within a row, company and holotag bits alternate in 3-cell chunks, company first and
            // last. They are framed by the version parts, literal 0 cells and the 11 start and end
            // patterns.
            lstImageString.add(
                String.format(HolotagContants.DATA_TAG_FORMAT.get(idx)
                    , HolotagContants.PATTERN_PREFIX.get(idx)
                    , lstVersionMajor.get(idx)
                    , lstCompanyString.get(idx).substring(0, 3)
                    , lstHolotagString.get(idx).substring(0, 3)
                    , lstCompanyString.get(idx).substring(3, 6)
                    , lstHolotagString.get(idx).substring(3, 6)
                    , lstCompanyString.get(idx).substring(6, 9)
                    , lstVersionMinor.get(idx)
                    , HolotagContants.PATTERN_SUFFIX.get(idx)
                )
            );
        }

        for (String strResult : lstImageString) {
            System.out.println(String.format("RESULT %d %s", strResult.length(), strResult));
        }

        // Width follows the first row's length, so both rows are taken to be equal. A 27-cell row
        // gives 27 × 32 = 864 pixels wide and 2 × 32 = 64 high.
        int intWidth	= lstImageString.get(0).length() * HolotagContants.WRITE_PIXEL;
        int intHeight	= HolotagContants.ROWS * HolotagContants.WRITE_PIXEL;
        File fImage		= new File(i_fImagePath, String.format("%d_%d.jpg", i_intCompany, i_intHolotag));

        BufferedImage bufferedImage = new BufferedImage(intWidth, intHeight, BufferedImage.TYPE_3BYTE_BGR);

        Graphics2D graphics2d = bufferedImage.createGraphics();

        // Black is the background, and any digit above 0 becomes a white square at x = cell × 32,
        // y = row × 32. A non-digit character would make parseInt throw.
        graphics2d.setColor(Color.BLACK);
        graphics2d.fillRect(0, 0, intWidth, intHeight);
        for (int idx = 0; idx < lstImageString.size(); idx++) {
            String strImageData = lstImageString.get(idx);
            for (int i = 0; i < strImageData.length(); i++) {
                if (Integer.parseInt(strImageData.substring(i, i + 1)) > 0) {
                    graphics2d.setColor(Color.WHITE);
                    graphics2d.fill(
                        new Rectangle(
                            i * HolotagContants.WRITE_PIXEL
                            , idx * HolotagContants.WRITE_PIXEL
                            , HolotagContants.WRITE_PIXEL
                            , HolotagContants.WRITE_PIXEL
                        )
                    );
                }
            }
        }
        graphics2d.drawImage(bufferedImage, null, 0, 0);
        graphics2d.dispose();
        // JPEG is lossy, so cell edges in the saved file may not stay pure black and white. For
        // the values in main the file is 200001_1001.jpg.
        ImageIO.write(bufferedImage, "jpg", fImage);
        return fImage;
    }

    public static void main(String[] args) throws Exception {
        int intCompany = 200001;
        int intHolotag = 1001	;
        File fImagePath = new File("./tag");

        HolotagVersion objVersion = new HolotagVersion("1.1");
        objVersion = new HolotagVersion(1, 1);

        HolotagWriter.write(fImagePath, objVersion, intCompany, intHolotag);
    }
}
