import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontPool
{

    public static Image blueImage, orangeImage;
    public static int lineHeight;
    public static String orangechars;
    public static short[][] blueMetrics,  orangeMetrics;
    public static boolean orange = false;

    static
    {
        /** Glyph tables kept in code but not used */
        int[] bluefont = {96, 102, 107, 110, 0, 3, 6, 12, 18, 24, 30, 35, 37, 40, 44, 50, 53, 56, 64};
        int[] bluefont1 = {5, 5, 3, 5, 3, 3, 5, 5, 5, 5, 5, 3, 4, 4, 5, 4, 3, 7, 7};
        orangechars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ?";
        int[] OrangeMetrics = {0, 10, 19, 26, 36, 43, 52, 62, 72, 76, 80, 90, 94, 111, 121, 130, 140, 148, 156, 162, 168, 177, 187, 203, 212, 222, 0, 9, 13, 20, 26, 35, 42, 49, 56, 63};
        int[] orangeMetrics1 = {10, 9, 7, 10, 7, 9, 10, 10, 4, 4, 10, 4, 17, 10, 9, 10, 8, 8, 7, 6, 9, 10, 16, 9, 10, 7, 9, 4, 7, 6, 9, 7, 7, 7, 7, 8};
    }

    public FontPool()
    {
        lineHeight = 15;
        try
        {
            blueImage = Image.createImage("/fontblue(1).png");
            orangeImage = Image.createImage("/fontorange(1).png");
            /** Loaded but the result is not kept */
            Image.createImage("/font.png");
            blueMetrics = MainMenuCanvas.loadTable("/bluefont.cpl");
            orangeMetrics = MainMenuCanvas.loadTable("/orange.cpl");
            MainMenuCanvas.loadTable("/orange.cpl");
        }
        catch (Exception ex)
        {
            System.out.println("FontPool:Images not loaded");
        }
    }

    public final static int textWidth(String str)
    {
        int width = 0;
        str = str.toUpperCase();
        int len = str.length();
        for (int i = 0; i < len; i++)
        {
            char ch = str.charAt(i);
            int index;
            if ((index = orangechars.indexOf(ch)) != -1)
            {
                if (orange == true)
                    width += orangeMetrics[index][1];
                else
                    width += blueMetrics[index][1];
            }
            else
            {
                width += 5;
            }
        }
        return width;
    }

    public final void drawText(Graphics g, String message, int posX, int posY, int anchor, boolean blue)
    {
        Image fontImg = blue == true ? blueImage : orangeImage;
        orange = !blue ? true : false;
        if (anchor == (Graphics.TOP | Graphics.HCENTER))
            posX -= textWidth(message) / 2;
        if (anchor == (Graphics.TOP | Graphics.LEFT))
            posX -= textWidth(message);
        int destX = posX;
        int destY = posY;
        int index = 0;
        message = message.toUpperCase();
        int len = message.length();
        for (int i = 0; i < len; i++)
        {
            char ch = message.charAt(i);
            if ((index = orangechars.indexOf(ch)) != -1)
            {
                if (orange == true)
                {
                    /**orange*/
                    g.setClip(destX, destY, orangeMetrics[index][1], 11);
                    g.drawImage(fontImg, destX - orangeMetrics[index][0], destY, 20);
                    destX += orangeMetrics[index][1];
                }
                else
                {
                    g.setClip(destX, destY, blueMetrics[index][1], 11);
                    g.drawImage(fontImg, destX - blueMetrics[index][0], destY, 20);
                    destX += blueMetrics[index][1];
                }
            }
            else
            {
                /** Characters without a glyph advance by a fixed gap */
                destX += 5;
            }
        }
        g.setClip(0, 0, 240, lineHeight);
    }
}
