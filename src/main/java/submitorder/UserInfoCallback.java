package submitorder;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.network.bean.CarsInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;
import picker.OptionsPicker;

/**
 * The user's cars that can be insured: they become the options of the car picker (by model and
 * frame number), and picking one makes it the order's car.
 */
public class UserInfoCallback extends ResponseCallback<List<CarsInfoBean>> {
    private final SubmitOrderActivity activity;

    public UserInfoCallback(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<CarsInfoBean> data) {
        final List<CarsInfoBean> cars = data == null ? new ArrayList<>() : data;
        List<String> names = new ArrayList<>();
        for (CarsInfoBean car : cars) {
            names.add(car.carTypeCode + " " + (car.carFrameNumber == null ? "" : car.carFrameNumber));
        }
        activity.optionsPicker = new OptionsPicker<>(activity, activity.getString(R.string.nz_choose_car), names,
                index -> activity.setCarsInfo(cars.get(index)));
    }
}
