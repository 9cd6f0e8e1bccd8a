/*
 * Shows a doctor's clinic summary: an order count line, a credited and uncredited score line, a
 * seven-day line chart of orders, and five entries that open other screens. onCreate binds the
 * views and draws the chart from the all-zero weekly array with a default 0 to 100 y range. It
 * then posts the home-page request. On success the Data string is parsed into clinic, the texts
 * are set, weekOrderCounts is refilled, and the chart and its viewport are rebuilt from the order
 * values. The clinic field decides whether the default or a data-based viewport is used. A new
 * progress dialog is created before each request and dismissed in the success or exception
 * callback.
 */
package com.share.MomLove.ui.clinic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Widgets.MyProgressDialog;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;
import com.share.MomLove.Entity.Clinic;
import com.share.MomLove.Entity.OrderNum;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.me.wallet.HistoricalBillActivity;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的诊所
 */
public class MyClinicActivity extends BaseActivity implements View.OnClickListener {
    LineChartView chartView;
    TextView tvCommentText;
    TextView tvMyClinicSet;
    TextView tvMyClinicCollect;
    TextView tvOrderNumber;
    TextView tvIntegerInfo;
    TextView tvUserBook;
    TextView tvIncomeAnalyze;

    MyProgressDialog progressDialog;
    /**
     * Sets the length of weekOrderCounts and the x range 0 to 6. renderChart reads weekLabels at
     * each index, so it cannot exceed the seven labels.
     */
    private int pointCount = 7;
    private int gridCount = 4;
    public static final String[] weekLabels = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Index 0 holds Monday and index 6 Sunday. Days missing from the response keep their earlier
     * value, which is zero before the first load.
     */
    float[] weekOrderCounts = new float[pointCount];

    /**
     * Style flags read by renderChart. resetChartSettings writes them back to these same initial
     * values.
     */
    private ValueShape pointShape = ValueShape.CIRCLE;
    private boolean hasAxes = true;
    private boolean hasAxisNames = false;
    private boolean cubic = false;
    private boolean filled = false;
    private boolean hasLabels = false;
    private boolean hasLabelsOnlySelected = false;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    //线数据
    private LineChartData chartData;
    //x轴显示数据
    ArrayList<AxisValue> axisValues = new ArrayList<>();

    /**
     * Stays null until a response with Data is parsed. updateViewport and fillWeekOrders fall back
     * to their defaults while it is null.
     */
    private Clinic clinic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_clinic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBarTitle("我的诊所");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvCommentText.setOnClickListener(this);
        tvMyClinicSet.setOnClickListener(this);
        tvMyClinicCollect.setOnClickListener(this);
        tvUserBook.setOnClickListener(this);
        tvIncomeAnalyze.setOnClickListener(this);
        // clinic is still null here, so fillWeekOrders returns at once and the first chart shows
        // seven zero points.
        fillWeekOrders();
        renderChart();
        // Stops the library from recomputing the viewport itself, so the fixed range set in
        // updateViewport stays in place.
        chartView.setViewportCalculationEnabled(false);
        chartView.setKeepScreenOn(true);
        updateViewport();
        // The request code is handed back to the callbacks as requestCode; the callbacks here do
        // not branch on it.
        loadClinicData(4097);
    }

    protected void loadClinicData(int httpRequest) {
        // A new dialog is made for each load and replaces the field, which onSuccess2 and
        // onException then dismiss.
        progressDialog = MyProgressDialog.createDialog(this);
        progressDialog.setMessage("努力加载中...").show();
        RequestParams params = new RequestParams();
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        // The activity is passed as the listener, so the response arrives in onSuccess2, onMessage
        // or onException.
        HttpRequest.postJson("http://api.clinic.example//ApiDoctor/MyClinicHomePage", params, httpRequest, this);
    }

    @Override
    public void onSuccess2(JSONObject response, int requestCode) {
        super.onSuccess2(response, requestCode);
        progressDialog.dismiss();
        try {
            // A response without Data changes nothing on screen, since the dialog has already been
            // dismissed above.
            if (response.has("Data")) {
                clinic = Clinic.getClinic(response.getString("Data"));
                Utils.setTextOrEmpty(tvOrderNumber, "诊所服务订单数" + clinic.OrderNum + "(次)");

                Utils.setTextOrEmpty(tvIntegerInfo,
                        "累计已入账" + clinic.GetScore + "(爱心币)，未入账" + clinic.NotGetScore + "(爱心币)");
                fillWeekOrders();
                renderChart();
                // Must come after clinic is set, because it ends with updateViewport, which only
                // then uses the order range. Any parse or index error lands in the catch below and
                // leaves the texts set before it as they are.
                resetChartSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String msg, JSONObject response, int requestCode) {
        super.onMessage(msg, response, requestCode);
        Utils.showToast(msg);
    }

    @Override
    public void onException(Exception error, JSONObject response, int requestCode) {
        super.onException(error, response, requestCode);
        progressDialog.dismiss();
    }

    /**
     * Viewport设置
     */
    private void updateViewport() {
        //获取当前可打印区域,也就是能看到的区域
        Viewport v = new Viewport(chartView.getMaximumViewport());
        // Example: orders 3, 17 and 8 give bottom 0 and top 20. With no orders the range is 0 to
        // 100.
        if (clinic == null || clinic.OrderNumList == null || clinic.OrderNumList.size() <= 0) {
            v.bottom = 0;
            v.top = 100;
        } else {
            v.bottom = getMinOrderNum(clinic.OrderNumList);
            v.top = getMaxOrderNum(clinic.OrderNumList);
        }
        v.left = 0;
        // Fixes x to the seven day positions, and zoom is switched off so the view stays on them.
        v.right = pointCount - 1;
        chartView.setMaximumViewport(v);
        chartView.setCurrentViewport(v);
        chartView.setZoomEnabled(false);
    }

    private float getMaxOrderNum(ArrayList<OrderNum> orderNumList) {
        // Starting at 10 keeps the top at 10 or more even when every count is lower. The result
        // rounds up to a multiple of 10: 17 gives (1 + 1) * 10 = 20, while 20 stays 20.
        int max = 10;
        int count = orderNumList.size();
        for (int i = 0; i < count; i++) {
            max = orderNumList.get(i).OrderNum > max ? orderNumList.get(i).OrderNum : max;
        }
        if (max % 10 == 0) {
            return max;
        } else {
            return (max / 10 + 1) * 10;
        }
    }

    private float getMinOrderNum(ArrayList<OrderNum> orderNumList) {
        int min = 0;
        int count = orderNumList.size();
        for (int i = 0; i < count; i++) {
            // The first entry seeds the minimum; smaller later entries then replace it. The result
            // rounds down to a multiple of 10: 17 gives 10 and 3 gives 0.
            if (i == 0) {
                min = orderNumList.get(i).OrderNum;
            }
            if (orderNumList.get(i).OrderNum < min) {
                min = orderNumList.get(i).OrderNum;
            }
        }
        if (min % 10 == 0) {
            return min;
        } else {
            return min / 10 * 10;
        }
    }

    private void renderChart() {
        //所有线的集合
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<>();
        // Cleared so that repeated renders do not append a second set of day labels.
        axisValues.clear();
        for (int j = 0; j < pointCount; ++j) {
            // Each point's x is the day index, which lines it up with the AxisValue carrying that
            // day's label.
            values.add(new PointValue(j, weekOrderCounts[j]));
            axisValues.add(new AxisValue(j).setLabel(weekLabels[j]));
        }
        //设置图  与点连线
        Line line = new Line(values);
        line.setColor(Color.parseColor("#59d08e"));
        line.setShape(pointShape);
        line.setCubic(cubic);
        line.setFilled(filled);
        line.setHasLabels(hasLabels);
        line.setHasLabelsOnlyForSelected(hasLabelsOnlySelected);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);
        lines.add(line);
        // A new LineChartData is built each time, so each render fully replaces what was drawn
        // before.
        chartData = new LineChartData(lines);
        //设置坐标轴
        if (hasAxes) {
            Axis axisX = new Axis();//x轴
            axisX.setValues(axisValues);
            Axis axisY = new Axis().setHasLines(true);//y轴
            if (hasAxisNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            //setData传入x,y轴的数据
            chartData.setAxisXBottom(axisX);
            chartData.setAxisYLeft(axisY);
        } else {
            chartData.setAxisXBottom(null);
            chartData.setAxisYLeft(null);
        }
        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(chartData);
    }

    /**
     * 获取周订单数
     */
    private void fillWeekOrders() {
        if (clinic == null || clinic.OrderNumList == null || clinic.OrderNumList.size() <= 0) {
            return;
        }
        int count = clinic.OrderNumList.size();
        for (int i = 0; i < count; i++) {
            OrderNum orderNum = clinic.OrderNumList.get(i);
            // WeekDay 0 goes to the last slot and 1 to 6 shift down by one, giving the
            // Monday-first order of weekLabels. For example, WeekDay 3 lands in index 2, labelled
            // 周三. A repeated day keeps the last entry's count, and a value outside 0 to 7 throws
            // an index exception.
            if (orderNum.WeekDay == 0) {// 如果是周日
                weekOrderCounts[6] = orderNum.OrderNum;
            } else {
                weekOrderCounts[orderNum.WeekDay - 1] = orderNum.OrderNum;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each id opens its own screen. Clicks on any other id fall through without starting
        // anything; the order count and score views never get this listener.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_my_clinic_collect:
                intent.setClass(this, PatientStatisticsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_income_analyze:
                intent.setClass(this, HistoricalBillActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_comment_text:
                intent.setClass(this, ClinicCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_my_clinic_set:
                intent.setClass(this, PushActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_user_book:
                intent.setClass(this, WebActivity.class);
                // WebActivity receives a relative page path in the net_address extra rather than a
                // full address.
                intent.putExtra("net_address", "phonedisplay/UseManual");
                startActivity(intent);
                break;
        }
    }

    /**
     * 将标注去掉
     */
    private void resetChartSettings() {
        // These are the same values the fields start with. renderChart has already run before this
        // call, so they only shape later renders.
        hasAxes = true;
        hasAxisNames = false;
        hasLines = true;
        hasPoints = true;
        pointShape = ValueShape.CIRCLE;
        filled = false;
        hasLabels = false;
        cubic = false;
        hasLabelsOnlySelected = false;
        // Value selection is switched off to match hasLabelsOnlySelected being false.
        chartView.setValueSelectionEnabled(hasLabelsOnlySelected);
        // Recomputes the y range from the clinic that was just loaded.
        updateViewport();
    }
}
