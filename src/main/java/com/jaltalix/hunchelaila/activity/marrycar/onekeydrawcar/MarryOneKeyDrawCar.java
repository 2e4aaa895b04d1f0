/*
 * Collects a quick wedding-car booking form and sends it to the server. onCreate sets the layout,
 * registers the activity with ExitApplication and calls init. init binds the views, records
 * today's date for the picker and installs the click handlers. The submit button checks city,
 * contact, phone and date in that order, builds RequestParams from all eight fields and hands them
 * to submitData. A success code in the reply opens a confirmation dialog through Quits; any other
 * code shows the server's message.
 */
package com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity：一键订车
 *
 */
public class MarryOneKeyDrawCar extends BaseActivity {
    private TextView car_returnname,advancedserch_activity_tvName,marryonekeydrawcar_main_phone;
    private Button  marryonekey_my_main_buttuichu;
    private EditText marryonkeydrawcar_main_city,marryonkeydrawcar_main_phone,marryonkeydrawcar_main_userperser,
            marryonkeydrawcar_main_data,marryonkeydrawcar_main_color,marryonkeydrawcar_main_number,
            marryonkeydrawcar_main_budget,marryonkeydrawcar_main_remark;
 /**
  * Today's date, captured once in init and used only as the picker's initial selection. Picking a
  * date does not update these fields, so the picker reopens on today each time.
  */
 private int year, monthOfYear, dayOfMonth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.marryonekeydrawcar_main);
        ExitApplication.getInstance().addActivity(this);
        init();

    }

    private void init() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so no
        // adjustment is made here.
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        marryonekey_my_main_buttuichu = (Button) findViewById(R.id.marryonekey_my_main_buttuichu);
        marryonkeydrawcar_main_city = (EditText) findViewById(R.id.marryonkeydrawcar_main_city);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks the input method to hide the soft keyboard for the window the city field belongs
        // to.
        imm.hideSoftInputFromWindow(marryonkeydrawcar_main_city.getWindowToken(), 0);
        marryonkeydrawcar_main_phone = (EditText) findViewById(R.id.marryonkeydrawcar_main_phone);
        marryonkeydrawcar_main_userperser = (EditText) findViewById(R.id.marryonkeydrawcar_main_userperser);
        marryonkeydrawcar_main_data = (EditText) findViewById(R.id.marryonkeydrawcar_main_data);
        // TYPE_NULL stops the keyboard from editing this field, so its value comes only from the
        // date picker opened in its click listener.
        marryonkeydrawcar_main_data.setInputType(InputType.TYPE_NULL);
        marryonkeydrawcar_main_color = (EditText) findViewById(R.id.marryonkeydrawcar_main_color);
        marryonkeydrawcar_main_number = (EditText) findViewById(R.id.marryonkeydrawcar_main_number);
        marryonkeydrawcar_main_budget = (EditText) findViewById(R.id.marryonkeydrawcar_main_budget);
        marryonkeydrawcar_main_remark = (EditText) findViewById(R.id.marryonkeydrawcar_main_remark);
        // Not the same view as the phone EditText above: the names differ only by "onekey" versus
        // "onkey". This TextView's own text is the number used on tap.
        marryonekeydrawcar_main_phone = (TextView) findViewById(R.id.marryonekeydrawcar_main_phone);
        car_returnname.setText("返回");
        advancedserch_activity_tvName.setText("一键订车");
        car_returnname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        marryonekeydrawcar_main_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whatever number text the view currently shows to the inherited callPhone.
                callPhone(marryonekeydrawcar_main_phone.getText().toString());
            }
        });
        marryonkeydrawcar_main_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(MarryOneKeyDrawCar.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                String formatStr = "yyyy-M-d";
                                String dateFromatStr = "yyyy-MM-dd";
                                // The month index is zero-based, so one is added. For example,
                                // month index 2 and day 5 give the tail "-3-5".
                                String date = year + "-" + (monthOfYear + 1) + "-"
                                        + dayOfMonth;
                                 // StringToDate gets the unpadded source pattern and the padded
                                 // target pattern, and its return value replaces the text shown in
                                 // the field.
                                 date = StringToDate(date, formatStr, dateFromatStr);

                                marryonkeydrawcar_main_data.setText(date);
                            }
                        }
                        , year, monthOfYear, dayOfMonth);
                dialog.show();
            }
        });
        marryonekey_my_main_buttuichu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every value is trimmed, so a field holding only spaces counts as empty in the
                // checks below.
                String city = marryonkeydrawcar_main_city.getText().toString().trim();
                String phone = marryonkeydrawcar_main_phone.getText().toString().trim();
                String user = marryonkeydrawcar_main_userperser.getText().toString().trim();
                String data = marryonkeydrawcar_main_data.getText().toString().trim();
                String color = marryonkeydrawcar_main_color.getText().toString().trim();
                String number = marryonkeydrawcar_main_number.getText().toString().trim();
                String budget = marryonkeydrawcar_main_budget.getText().toString().trim();
                String remark = marryonkeydrawcar_main_remark.getText().toString().trim();
                // Only city, contact, phone and date are required, checked in that order, and only
                // the first missing one produces a toast. Color, number, budget and remark are
                // sent even when empty.
                if(!city.equals("")){
                    if(!user.equals("")){
                        if(!phone.equals("")){
                            if(!data.equals("")){
                                RequestParams req =  new RequestParams();
                                // Keys are the server's parameter names: the contact goes as
                                // "contacts", the phone as "mobile" and the date as "use_date".
                                req.put("city", city);
                                req.put("contacts", user);
                                req.put("mobile", phone);
                                req.put("use_date", data);
                                req.put("color", color);
                                req.put("number", number);
                                req.put("budget", budget);
                                req.put("remark", remark);
                                submitData(req);
                            }else{
                                showToast("请填写用车日期！");
                            }
                        }else{
                            showToast("请填写电话！");
                        }
                    }else{
                        showToast("请填写联系人！");
                    }
                }else{
                    showToast("请填写城市！");
                }

            }
        });



    }

    protected void submitData(RequestParams req) {
        // Opens the loading indicator before the request; both callbacks dismiss it before doing
        // anything else.
        ceartDialog();
        NearHttpClient.get("https://v4.api.weddingcars.example/v3/PackageOrder/quickOrder",req,new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dismissLoading();
                // Uses the no-argument showToast, unlike the message-carrying calls elsewhere.
                showToast();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(content);
                    // optInt yields 0 when "code" is missing, and that is compared against
                    // ConstantValue.CODE.
                    if (json.optInt("code")==ConstantValue.CODE) {
                        Quits();
                    }else{
                        showToast(json.optString("message"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the loading indicator is
                    // already dismissed and the user sees no message.
                    e.printStackTrace();
                }
            }

        });

    }


    public void Quits() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the custom layout replaces the dialog's content,
        // and the button lookup below only works after that layout is set.
        dialog.show();
        dialog.setContentView(R.layout.dialog_onekeydraw);
        // 设置确定按钮
        dialog.findViewById(R.id.btn_ok).setOnClickListener(
                new View.OnClickListener() {
                    // Only closes the dialog; the activity stays open and the form keeps its
                    // values.
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
    }
}
