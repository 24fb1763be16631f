/*
 * Sets the auto-detect view's title to a new name preceded by one of two fixed prefixes, chosen by
 * a dirty flag. The prefixes are decoded once in the static initializer and shared by all
 * instances.
 */
package com.lorsano.views;

final class TitleUpdateTask implements Runnable {

    private static String[] strings;
    private final String newName;
    private final boolean isDirty;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
        };
    }

    // Decodes an obfuscated title prefix.
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5 and used in
        // a repeating cycle. This runs once per string, when the class loads.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    TitleUpdateTask(boolean dirty, String name) {
        this.isDirty = dirty;
        this.newName = name;
    }

    public void run() {

        // A dirty state takes the prefix strings[0] and a clean one strings[1]; both branches
        // update the same shared view instance.
        if (isDirty) {


            AutoDetectView.updateTitle(AutoDetectView.getInstance(), strings[0] + newName);
        } else
            AutoDetectView.updateTitle(AutoDetectView.getInstance(), strings[1] + newName);


    }

}
