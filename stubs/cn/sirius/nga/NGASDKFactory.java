package cn.sirius.nga;

/**
 * Stand-in for the NGA ad SDK's factory: one NGASDK.
 */
public class NGASDKFactory {

    private static final NGASDK sdk = new NGASDK();

    public static NGASDK getNGASDK() {
        return sdk;
    }
}
