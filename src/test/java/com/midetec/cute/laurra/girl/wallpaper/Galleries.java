package com.midetec.cute.laurra.girl.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The five galleries of the app, for parameterised tests. */
final class Galleries {
    static final String[] IDS = {
            "Photogallery_1584010121_5ea052007f",
            "Photogallery_1584011906_9d95e2bfca",
            "Photogallery_1584012257_fb32b19cf9",
            "Photogallery_1584012646_cd69c1dbbc",
            "Photogallery_1584012907_ecaf8561c9",
    };

    private Galleries() {
    }

    /**
     * Gallery number and screen name, of the index screens, the detail screens or both. The
     * classes are loaded in the test (screen), inside Robolectric's sandbox.
     */
    static Collection<Object[]> screens(boolean index, boolean detail) {
        List<Object[]> screens = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) {
            if (index) {
                screens.add(new Object[] {i, IDS[i]});
            }
            if (detail) {
                screens.add(new Object[] {i, IDS[i] + "_Content"});
            }
        }
        return screens;
    }

    /** The asset path of a photo of a gallery. */
    static String assetPath(int gallery, int position) {
        return IDS[gallery] + "/gallery_" + gallery + "/photo_" + (position + 1) + ".jpg";
    }

    /**
     * Forgets what the app keeps in static fields, which outlive a test in Robolectric's sandbox
     * while each test gets a new application and files dir: the ThumbnailCache and the roots that
     * FileProvider resolved.
     */
    static void resetAppState() throws Exception {
        ThumbnailCache.instance = null;
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds, while ThumbnailCache decodes in the background. */
    static void awaitOnMainLooper(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Whether the view shows the decoded asset: same size and same colour. */
    static boolean showsAsset(ImageView view, String assetPath) throws IOException {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(view.getContext().getAssets().open(assetPath));
        return shown.getWidth() == asset.getWidth() && shown.getHeight() == asset.getHeight()
                && shown.getPixel(10, 10) == asset.getPixel(10, 10);
    }

    /** The root view of the pager's live page at the position, found by the title it shows. */
    static View page(Activity activity, int position) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        String title = "Photo " + (position + 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("page " + position + " is not live");
    }

    /** Long-presses the view and returns the titles of the context menu it opens. */
    static List<String> longPress(View view) {
        view.performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    /** Chooses the item of the open context menu with the given title. */
    static void choose(Context context, int titleResId) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(context.getString(titleResId))) {
                items.performItemClick(items.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + context.getString(titleResId));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] assetBytes(Context context, String assetPath) throws IOException {
        return readAll(context.getAssets().open(assetPath));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(Galleries.class.getPackage().getName() + "." + name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
