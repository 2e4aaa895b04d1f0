/*
 * Checks that five list adapters, given back the row they built for a fully filled item, rebind it
 * for a sparsely filled item and keep none of the first item's texts or photo. Each block calls
 * getView for position 0 with no convertView, passes the returned view back as convertView for
 * position 1, joins the checked text views and expects the empty string. The items are plain beans
 * filled through setters, and one FrameLayout serves as the parent of every call.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.adapter.EvaluateAdapter;
import com.jaltalix.hunchelaila.adapter.FreedomBaseAdapter;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.adapter.SwipeAdapter;
import com.jaltalix.hunchelaila.adapter.TenanevaluateAdapter;
import com.jaltalix.hunchelaila.bean.CarModel;
import com.jaltalix.hunchelaila.bean.ComboEvaluate;
import com.jaltalix.hunchelaila.bean.ComboImg;
import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.marry.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The list adapters: a recycled row shows only the values of the item bound to it now. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest extends AppTestSupport {

    @Test
    public void recycledRowKeepsNothingOfThePreviousItem() {
        // One parent is shared by every getView call below; this test never adds the rows to it.
        FrameLayout parent = new FrameLayout(context());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context())); // as the screens before these lists do

        ComboEvaluate full = new ComboEvaluate();
        full.setId("1");
        full.setRealname("王小明");
        full.setScore("5");
        full.setContent("很好");
        full.setTime("2016-05-01");
        // The second evaluation sets only its id, so its name, score, content and time stay unset
        // and must not show the first evaluation's values.
        ComboEvaluate bare = new ComboEvaluate();
        bare.setId("2");
        ComboImg img = new ComboImg();
        img.setImg_url("http://upload.rideapp.example/a.png");
        HashMap<String, List<ComboImg>> photos = new HashMap<String, List<ComboImg>>();
        // Photos are keyed by evaluation id, so evaluation "1" gets one picture and "2" none; the
        // image view of the reused row must therefore end up GONE.
        photos.put("1", Arrays.asList(img)); // evaluation 2 has no entry
        EvaluateAdapter evaluations = new EvaluateAdapter(context(), Arrays.asList(full, bare), photos);
        // The inner call inflates a fresh row for position 0, and the outer call reuses that same
        // view as convertView for position 1, the case a scrolling ListView produces.
        View row = evaluations.getView(1, evaluations.getView(0, null, parent), parent);
        // Joining the four texts means a leftover in any one of them makes the comparison fail,
        // and the message shows the leftover.
        assertEquals("", text(row, R.id.evaluate_item_tvname) + text(row, R.id.evaluate_yhpl_zong)
                + text(row, R.id.evaluate_item_tvcontext) + text(row, R.id.evaluate_creattime));
        assertEquals(View.GONE, row.findViewById(R.id.evaluate_image_a).getVisibility());

        MyMotorcade car = new MyMotorcade();
        car.setName("奔驰E260L");
        car.setNumber("x2");
        car.setHalf("4小时50公里");
        // Only the name is set here, so the number and distance texts must come out blank; the
        // name itself is not checked.
        MyMotorcade plain = new MyMotorcade();
        plain.setName("宝马525Li");
        JourneyAdapter cart = new JourneyAdapter(context(), Arrays.asList(car, plain));
        row = cart.getView(1, cart.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.journey_listview_item_tvCar_number) + text(row, R.id.journey_listview_item_tvCar_gongli));

        CarModel named = new CarModel();
        named.setCar_name("奔驰E260L");
        named.setType("高档轿车");
        named.setDistance("1.2km");
        named.setAddress("北京市朝阳区建国路88号");
        // The second car is a bare CarModel with every field unset; the trailing 100 is passed as
        // given.
        SwipeAdapter favourites = new SwipeAdapter(context(), Arrays.asList(named, new CarModel()), 100);
        row = favourites.getView(1, favourites.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.listview_item_tvCar_name) + text(row, R.id.listview_item_tvCar_xing)
                + text(row, R.id.listview_item_tvCar_juli) + text(row, R.id.listview_item_tvCar_chedidian));

        FreedomBaseAdapter cars = new FreedomBaseAdapter(context());
        // addMore gets a mutable ArrayList copy; the second combination has empty brand and series
        // and a different car type, and the three checked texts must be empty.
        cars.addMore(new ArrayList<CombinationBean>(Arrays.asList(combination("奔驰", "S级", "1"), combination("", "", "3"))));
        row = cars.getView(1, cars.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.freedombaseadapter_tv_carname) + text(row, R.id.freedombaseadapter_tv_carnumber)
                + text(row, R.id.freedom_tv_headn));

        // Both comments carry the same scores and differ only in content, so only the content view
        // is checked.
        TenanevaluateAdapter comments = new TenanevaluateAdapter(context(), Arrays.asList(tenant("车很干净。"), tenant("")));
        row = comments.getView(1, comments.getView(0, null, parent), parent);
        assertEquals("", text(row, R.id.tenantevaluatea_yhpl_nr1));
    }

    /**
     * Sets only brand, series and car type; every other field of the bean stays unset.
     */
    private static CombinationBean combination(String brand, String series, String type) {
        CombinationBean bean = new CombinationBean();
        bean.setBrand_name(brand);
        bean.setSeries_name(series);
        bean.setCar_type(type);
        return bean;
    }

    /**
     * All four scores are fixed at "5", so rows built from these differ only in content.
     */
    private static TenantEvaluate tenant(String content) {
        TenantEvaluate t = new TenantEvaluate();
        t.setTime_score("5");
        t.setClean_score("5");
        t.setDrive_score("5");
        t.setDes_score("5");
        t.setContent(content);
        return t;
    }

    /**
     * The cast is unchecked: an id that is not a TextView throws ClassCastException and an id
     * missing from the row throws NullPointerException, either failing the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
