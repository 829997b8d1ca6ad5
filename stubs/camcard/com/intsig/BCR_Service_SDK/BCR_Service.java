/*
 * Stand-in for the IntSig CamCard business-card recognition SDK (BCR_Service; a recognition service, not
 * rebuilt). RecognizeCard reads no picture: it returns the card fields that the run gives for the image, from
 * the text file "<image path>.card" or else the file that the system property "camcard.result" names; one
 * field a line, "type|label|data" (types as the SDK numbers them: 0 name, 3 work phone, 6 mobile, 7 e-mail,
 * 9 title, 10 company, 11 address ...). With neither file the card is not recognised (no items).
 */
package com.intsig.BCR_Service_SDK;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BCR_Service {

    public static class CardItem {
        private final int type;
        private final String label, data;

        public CardItem(int type, String label, String data) {
            this.type = type;
            this.label = label;
            this.data = data;
        }

        public int getType() { return type; }
        public String getLabel() { return label; }
        public String getData() { return data; }

        @Override
        public String toString() {
            return type + ":" + label + ":" + data;
        }
    }

    public static class ResultCard {
        private final List<CardItem> items;
        private final String imagePath;

        public ResultCard(List<CardItem> items, String imagePath) {
            this.items = items;
            this.imagePath = imagePath;
        }

        public List<CardItem> getCardItems() { return items; }
        /**
         * Always the path that was passed in, unchanged; the SDK returns the path of the enhanced
         * picture it made.
         */
        public String getEnhancedBitmapPath() { return imagePath; }
        /**
         * Always 0 here, where the SDK reports the angle it found the card at.
         */
        public int getImageAngle() { return 0; }

        @Override
        public String toString() {
            return String.valueOf(items);
        }
    }

    private BCR_Service() {
    }

    public static ResultCard RecognizeCard(Context context, String user, String key, String company, String imagePath,
                                           int language, boolean enhance) {
        File f = new File(imagePath + ".card");
        if (!f.isFile()) {
            String named = System.getProperty("camcard.result");
            f = named == null ? null : new File(named);
        }
        List<CardItem> items = new ArrayList<CardItem>();
        if (f != null && f.isFile()) {
            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
                try {
                    String line;
                    while ((line = r.readLine()) != null) {
                        String[] p = line.split("\\|", 3);
                        if (p.length == 3) {
                            items.add(new CardItem(Integer.parseInt(p[0].trim()), p[1], p[2]));
                        }
                    }
                } finally {
                    r.close();
                }
            } catch (Exception e) {
                // One line whose type is not a number throws, and then the whole card comes back
                // with no items, not just that line skipped.
                items.clear();
            }
        }
        return new ResultCard(items, imagePath);
    }
}
