package score.images;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Utility class for drawing images such as clef symbols and accidentals
 * onto a AWT surface. The images are packaged with the jar file and are
 * loaded through getResource().
 */
public class ImageLoader extends JPanel {

    private static Image trebleClef;
    private static Image bassClef;
    private static Image flat50;
    private static Image sharp50;
    private static Image natural50;
    private static Image flat25;
    private static Image sharp25;
    private static Image natural25;

    /**
     * Fills the shared static images. The draw methods and getters see null until an instance has
     * been built.
     */
    public ImageLoader() {
        flat25 = loadImage("flat25.png");
        sharp25 = loadImage("sharp25.png");
        natural25 = loadImage("natural25.png");
        flat50 = loadImage("flat50.png");
        sharp50 = loadImage("sharp50.png");
        natural50 = loadImage("natural50.png");
        trebleClef = loadImage("trebleClef140.png");
        bassClef = loadImage("bassClef66.png");
    }

    /**
     * Create and return a PNG image with the specified name.
     * 
     * @param name The name of the image
     * @return The image instance for the specified name
     */
    public static Image loadImage(String name) {
        BufferedImage im = null;
        URL location = null;
        
        try {
            // A null name goes through the IllegalArgumentException handler and yields a null
            // image.
            if (name == null) {
                name = "Empty Image Name";
                throw new IllegalArgumentException();
            }
            
            // Names resolve under /images/ on the classpath. A missing resource gives a null URL,
            // which ImageIO.read rejects with IllegalArgumentException, so null is returned.
            location = ImageLoader.class.getResource("/images/" + name);
            im = ImageIO.read(location);
        } catch (IOException ex) {
            System.err.println("Unable to read music image " + location);
        } catch (IllegalArgumentException ex) {
            System.err.println("Unable to read Image " + name);
            ex.printStackTrace();
        }

        return im;
    }

    /**
     * Draw an accidental symbol onto the specified Graphics surface.
     */
    public static void drawNoteSignOnStaff(Graphics g, int index, int x, int offset, int y) {
        // Index -1 is flat, 0 none, 1 sharp, 2 natural, and any other value draws nothing. The
        // flat is drawn 10 pixels higher than the sharp and the natural.
        switch (index) {
            case -1:
                g.drawImage(flat50, x, y - offset - 45, null);
                break;
            case 0:
                break;
            case 1:
                g.drawImage(sharp50, x, y - offset - 35, null);
                break;
            case 2:
                g.drawImage(natural50, x, y - offset - 35, null);
                break;
        }
    }

    public static void drawAccidental25(Graphics g, int index, int x, int offset, int y) {
        // Same index codes at the smaller size; here the flat sits 5 pixels above the others.
        switch (index) {
            case -1:
                g.drawImage(flat25, x, y - offset - 27, null);
                break;
            case 0:
                break;
            case 1:
                g.drawImage(sharp25, x, y - offset - 22, null);
                break;
            case 2:
                g.drawImage(natural25, x, y - offset - 22, null);
                break;
        }
    }

    public static Image upperClef() {
        return trebleClef;
    }

    public static Image getBassClef() {
        return bassClef;
    }
}
