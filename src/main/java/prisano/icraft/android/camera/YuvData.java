/*
 * Plain public holder of nine int fields, with no methods or logic.
 */
package prisano.icraft.android.camera;

public class YuvData {

    public int Y;
    public int U;
    public int V;

    public int Ycnt;
    public int Ucnt;
    public int Vcnt;

    public int totalYPixels;
    public int totalUPixels;
    public int totalVPixels;

}
