package exceed.besthomegallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import exceed.besthomegallery.Model.GlobalData;
import exceed.besthomegallery.Model.ImageModel;
import photosite.PhotoSite;

/** Runs each test against the photo-site stand-in over its own copy of the sample photos. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {

    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();
    protected File photos;
    protected PhotoSite site;

    @Before
    public void startSite() throws Exception {
        // A fresh copy per test, so a test may add or delete photos without touching the samples.
        photos = temporaryFolder.newFolder("photos");
        // The relative path needs the project root as working directory; if the folder is missing,
        // listFiles gives null and the loop throws.
        for (File photo : new File("stubs/site/photos").listFiles())
            Files.copy(photo.toPath(), new File(photos, photo.getName()).toPath());
        site = Host.startSite(photos);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    /** The grid's rows: a photo's file name, "ad" or "loading". */
    protected static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (ImageModel model : GlobalData.getInstance().imageModelArrayList)
            rows.add(model.getViewType() == Config.viewTypeImage ? model.getImage().substring(model.getImage().lastIndexOf('/') + 1)
                    : model.getViewType() == Config.viewTypeNativeAds ? "ad" : "loading");
        return rows;
    }

    /** The site's photos whose names hold the term, in its order. */
    protected List<String> photos(String term) {
        List<String> names = new ArrayList<>();
        for (String name : photos.list())
            if (name.contains(term))
                names.add(name);
        // Natural String order, the same order the site sorts by before paging.
        names.sort(null);
        return names;
    }

    /** Photo names with "ad" put in at the given row indices, in increasing order. */
    protected static List<String> withAds(List<String> photos, Integer... adRows) {
        List<String> rows = new ArrayList<>(photos);
        // Each index counts the ads already put in: photos a, b, c with rows 1 and 3 give a, ad,
        // b, ad, c.
        for (int row : Arrays.asList(adRows))
            rows.add(row, "ad");
        return rows;
    }
}
