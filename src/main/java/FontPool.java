/*
 * Draws uppercase bitmap text from a blue or an orange glyph strip image, and measures its width.
 * The constructor must run first, because it loads the images and the per-glyph metrics tables.
 * drawText sets the shared static orange flag before measuring. textWidth therefore uses the
 * metrics of whichever color was drawn last.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontPool
{

    public static Image blueImage, orangeImage;
    public static int lineHeight;
    public static String orangechars;
    /**
     * Rows are indexed by a character's position in orangechars. Column 0 is the glyph's x offset
     * in the strip image, and column 1 is its advance width.
     */
    public static short[][] blueMetrics,  orangeMetrics;
    public static boolean orange = false;

    static
    {
        orangechars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ?";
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
            // The string has already been uppercased, so lowercase letters also match. Any
            // character not in orangechars, such as a space or a digit, counts as 5 pixels.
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
        Image fontImg = blue ? blueImage : orangeImage;
        orange = !blue;
        // For a 40-pixel-wide message, a centered anchor moves posX left by 20. The TOP|LEFT
        // anchor subtracts the full width, so the text ends at posX.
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
                    // The whole strip is drawn shifted left by the glyph's offset, which puts that
                    // glyph at destX. The 11-pixel-tall clip hides its neighbours.
                    g.drawImage(fontImg, destX - orangeMetrics[index][0], destY, Graphics.LEFT | Graphics.TOP);
                    destX += orangeMetrics[index][1];
                }
                else
                {
                    g.setClip(destX, destY, blueMetrics[index][1], 11);
                    g.drawImage(fontImg, destX - blueMetrics[index][0], destY, Graphics.LEFT | Graphics.TOP);
                    destX += blueMetrics[index][1];
                }
            }
            else
            {
                /** Characters without a glyph advance by a fixed gap */
                destX += 5;
            }
        }
        // Leaves the clip set to a 240-pixel-wide band, lineHeight tall, at the top of the screen.
        g.setClip(0, 0, 240, lineHeight);
    }
}
