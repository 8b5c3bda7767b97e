package exceed.besthomegallery.Model;

import java.util.ArrayList;

/**
 * State shared by the app's screens: the gallery list and the rewarded-video flags.
 */
public class GlobalData {

    private static GlobalData instance;

    public ArrayList<ImageModel> imageModelArrayList = new ArrayList<>();
    public boolean rewarded = false;
    public boolean rewardedLoad = false;

    /**
     * Synchronized so that threads racing on the first call still share one instance.
     */
    public static synchronized GlobalData getInstance() {
        if (instance == null)
            instance = new GlobalData();
        return instance;
    }
}
