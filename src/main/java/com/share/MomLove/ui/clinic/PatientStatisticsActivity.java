/*
 * Shows a doctor's patient statistics from a single request that posts the signed-in user's id.
 * The reply fills a patient-count label, this week's and last week's new-patient numbers, a weekly
 * column chart and a pie chart of patient sources. onCreate binds views with ButterKnife, wires
 * the help link, turns off chart interaction and then fires the request through
 * onLoadStateChanged. onSuccess2 parses the Data field into the shared statistics field, which
 * setupColumnChart and setupPieChart then read. updateViewport and the two bound helpers size the
 * column chart's vertical range from the same weekly counts.
 */
package com.share.MomLove.ui.clinic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.Http.RequestParams;
import com.dv.Utils.DvLog;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;
import com.share.MomLove.Entity.PatientStatistics;
import com.share.MomLove.Entity.WeekGrow;
import com.share.MomLove.R;
import com.share.MomLove.model.MyApplication;
import com.share.MomLove.model.http.HttpRequest;
import com.share.MomLove.tools.Utils;
import com.share.MomLove.ui.base.BaseActivity;
import com.share.MomLove.ui.tool.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 病人统计
 *
 */
public class PatientStatisticsActivity extends BaseActivity
{
    // 当前病人人数[文本框]
    TextView currentPatientText;
    // 最近七周新增病人人数[柱状图]
    ColumnChartView columnChart;
    // 病人来源统计[饼状图]
    PieChartView pieChart;
    // 本周/上周新增病人人数的文字提示
    TextView tipsAddText;
    /**
     * Receives only the bare count of the newest week, while lastWeekText gets a text prefix in
     * onSuccess2.
     */
    TextView thisWeekText;
    RelativeLayout tipsLayout;
    TextView lastWeekText;
    private PieChartData pieData;
    private ColumnChartData columnData;
    /**
     * Replaced on each reply that has a Data field, and read by both chart builders and by
     * updateViewport. It stays null until that first reply.
     */
    private PatientStatistics statistics;
    /**
     * Labels go by position along the x axis: setupColumnChart uses the week's list index into
     * this array. With seven weeks, the oldest week is labelled "6", the sixth "上周" and the newest
     * "本周".
     */
    public static final String[] weekLabels = {"6", "5", "4", "3", "2", "上周", "本周"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before initListener and initView, because both dereference the bound fields.
        ButterKnife.inject(this);
        setBarTitle("病人统计");
        setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        initListener();
        initView();
        // The state code goes out with the request and comes back in onSuccess2 and
        // onMessage. This screen sends only one request, so those handlers never check it.
        onLoadStateChanged(4097);
    }

    @Override
    protected void onLoadStateChanged(int stateCode)
    {
        super.onLoadStateChanged(stateCode);
        // The progress shown here is dismissed in both onSuccess2 and onMessage.
        showProgress();
        RequestParams params = new RequestParams();
        // The signed-in user's id is the only parameter sent.
        params.put("doctorId", MyApplication.getInstance().getCurrentUser().getId());
        HttpRequest.postJson("http://api.clinic.example//ApiDoctor/MyPatientStatistics", params, stateCode, this);
    }

    @Override
    public void onSuccess2(JSONObject jsonArray, int stateCode)
    {
        super.onSuccess2(jsonArray, stateCode);
        // The progress is dismissed before parsing, so it is closed even when parsing below fails.
        dismissProgress();
        try
        {
            // A reply without a Data field changes nothing on screen.
            if (jsonArray.has("Data"))
            {
                statistics = PatientStatistics.getPatientStatistics(jsonArray.getString("Data"));
                // The count is wrapped in Html markup, so it shows larger and in orange between
                // the two words.
                String html = "当前病人数<font color='#f5a422'><big><big>" + statistics.PatientCount + "</big></big></font>人";
                currentPatientText.setText(Html.fromHtml(html));
                if (null != statistics && null != statistics.WeekGrowDataList && statistics.WeekGrowDataList.size() > 0)
                {
                    // The newest week is the last list entry. With counts ending 4, 9, this shows
                    // "9".
                    Utils.setTextOrEmpty(thisWeekText, "" + statistics.WeekGrowDataList.get(statistics.WeekGrowDataList.size() - 1).GrowCount); // 本周新增病人
                }
                // Needs at least two weeks. With counts ending 4, 9, this shows "上周增长4". With only
                // one week, lastWeekText keeps its earlier text.
                if (null != statistics && null != statistics.WeekGrowDataList && statistics.WeekGrowDataList.size() > 1)
                {
                    Utils.setTextOrEmpty(lastWeekText, "上周增长" + statistics.WeekGrowDataList.get(statistics.WeekGrowDataList.size() - 2).GrowCount);
                }
                //处理数据拿来做柱状图
                setupColumnChart();

                //处理数据拿来做饼状图
                setupPieChart();
            }
        } catch (Exception ex)
        {
            // Any exception from parsing or drawing is logged here. Whatever was already set on
            // screen before the failure stays.
            DvLog.e(PatientStatisticsActivity.class, ex);
        }
    }

    @Override
    public void onMessage(String message, JSONObject result, int stateCode)
    {
        super.onMessage(message, result, stateCode);
        dismissProgress();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_patient_statistics;
    }

    /**
     * Fixed display options read by setupPieChart and setupColumnChart. Nothing in this class
     * reassigns them.
     */
    private boolean outsideLabels = false; // 饼状图带结果标示线
    private boolean centerCircle = false; // 饼状图中间是否需要白色空白
    private boolean centerText1Enabled = false; // 饼状图中间是否有文案
    private boolean centerText2Enabled = false; // 饼状图中间是否有文案
    private boolean slicesSpacingEnabled = true; // 饼状图分离线显示
    private boolean hasLabels = false; // 饼状图值
    private boolean labelsOnlySelected = false; // 饼状图值2
    private boolean axesEnabled = true; // 是否有坐标轴的线
    private boolean hideAxisNames = false;//是否有纵坐标的文字
    // 横坐标的周标签放到这个List里
    ArrayList<AxisValue> axisValues = new ArrayList<>();

    /*初始化点击事件*/
    private void initListener()
    {
        // Opens WebActivity and passes it a relative page path in the net_address extra.
        howToGetMoreText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(PatientStatisticsActivity.this, WebActivity.class);
                intent.putExtra("net_address", "PhoneDisplay/HowGetMoreMoney");
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // 柱状图，最近七周新增的病人人数柱状图
        columnChart.setClickable(false);
        // Selection is disabled here as well as after data arrives, so the empty charts shown
        // before the reply also ignore touches.
        columnChart.setValueSelectionEnabled(false);
        //饼状统计图，病人来源统计图
        pieChart.setClickable(false);
        pieChart.setValueSelectionEnabled(false);
    }

    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    View divider1;
    View divider2;
    View divider3;
    TextView howToGetMoreText;

    /**
     * 设置饼状图表
     */
    private void setupPieChart()
    {//判断是否能找到病人来源   false找不到，true找到
        // With no source list, the method does nothing and the pie chart keeps no data.
        if (null != statistics && null != statistics.AttentionSourceList)
        {
            int sourceCount = statistics.AttentionSourceList.size();
            // isHaveVal becomes true as soon as any source has a non-zero Count.
            boolean isHaveVal = false;
            for (int i = 0; i < sourceCount; i++)
            {
                if (statistics.AttentionSourceList.get(i).Count != 0)
                {
                    isHaveVal = true;
                    break;
                }
            }
            List<SliceValue> values = new ArrayList<>();
            for (int i = 0; i < sourceCount; i++)
            {  //开始设置病人来源
                if (statistics.AttentionSourceList.get(i).SourceType == 1)
                { //来源类型1（黄色）
                    // The slice size is the source's Count, but every source gets 1 when all
                    // counts are zero, so an all-zero reply still draws equal slices. Counts 3, 0,
                    // 5 give slices 3, 0, 5, while counts 0, 0 give two equal slices.
                    SliceValue sliceValue = new SliceValue(isHaveVal ? statistics.AttentionSourceList.get(i).Count : 1, Color.parseColor("#f6e61d"));
                    values.add(sliceValue);
                } else if (statistics.AttentionSourceList.get(i).SourceType == 2)
                {//来源类型2（蓝色）
                    SliceValue sliceValue = new SliceValue(isHaveVal ? statistics.AttentionSourceList.get(i).Count : 1, Color.parseColor("#54b3f0"));
                    values.add(sliceValue);
                } else
                {//其他来源（绿色）
                    SliceValue sliceValue = new SliceValue(isHaveVal ? statistics.AttentionSourceList.get(i).Count : 1, Color.parseColor("#56d08f"));
                    values.add(sliceValue);
                }
            }
            if (sourceCount == 0)
            {//来源为空时三种颜色平分
                for (int i = 0; i < 3; i++)
                {
                    if (i == 0)
                    {
                        SliceValue sliceValue = new SliceValue(1, Color.parseColor("#f6e61d"));
                        values.add(sliceValue);
                    } else if (i == 1)
                    {
                        SliceValue sliceValue = new SliceValue(1, Color.parseColor("#54b3f0"));
                        values.add(sliceValue);
                    } else
                    {
                        SliceValue sliceValue = new SliceValue(1, Color.parseColor("#56d08f"));
                        values.add(sliceValue);
                    }
                }
            }
            // All options come from the fixed flags above. With their current values, slice
            // labels, outside labels and the center circle are all off.
            pieData = new PieChartData(values);
            pieData.setHasLabels(hasLabels);
            pieData.setHasLabelsOnlyForSelected(labelsOnlySelected);
            pieData.setHasLabelsOutside(outsideLabels);
            pieData.setHasCenterCircle(centerCircle);
            if (slicesSpacingEnabled)
            {
                pieData.setSlicesSpacing(0);
            }
            if (centerText1Enabled)
            {
                pieData.setCenterText1("Hello!");
                // Get roboto-italic font.
                Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Italic.ttf");
                pieData.setCenterText1Typeface(tf);
                // The dimension's pixel value is converted to sp using the screen's scaled
                // density.
                pieData.setCenterText1FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                        (int) getResources().getDimension(R.dimen.pie_chart_text1_size)));
            }
            if (centerText2Enabled)
            {
                pieData.setCenterText2("Charts (Roboto Italic)");
                Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Italic.ttf");
                pieData.setCenterText2Typeface(tf);
                pieData.setCenterText2FontSize(ChartUtils.px2sp(getResources().getDisplayMetrics().scaledDensity,
                        (int) getResources().getDimension(R.dimen.pie_chart_text2_size)));
            }
            pieChart.setPieChartData(pieData);
            pieChart.setZoomEnabled(false);
            pieChart.setClickable(false);
            pieChart.setValueSelectionEnabled(false);
            pieChart.setValueTouchEnabled(false);
        }
    }

    /**
     * 设置柱状图表（填充数据）
     */
    private void setupColumnChart()
    {
        // Builds nothing when the weekly list is null or empty, so the column chart and its
        // viewport stay as initView left them.
        if (null != statistics && null != statistics.WeekGrowDataList && statistics.WeekGrowDataList.size() > 0)
        {
            int weekCount = statistics.WeekGrowDataList.size();
            List<Column> columns = new ArrayList<>();
            List<SubcolumnValue> subColumns;
            for (int i = 0; i < weekCount; i++)
            {
                subColumns = new ArrayList<>();
                // Only the last entry, the newest week, is green; every earlier week is grey.
                if (i == weekCount - 1)
                {//最后一项（本周）用绿色显示
                    // A zero count is drawn as 0.1 rather than 0, so every week gets a non-zero
                    // column value. Non-zero counts are used as they are.
                    subColumns.add(new SubcolumnValue(statistics.WeekGrowDataList.get(i).GrowCount == 0 ? (float) 0.1 : statistics.WeekGrowDataList.get(i).GrowCount, Color.parseColor("#56d08f")));
                } else
                {
                    subColumns.add(new SubcolumnValue(statistics.WeekGrowDataList.get(i).GrowCount == 0 ? (float) 0.1 : statistics.WeekGrowDataList.get(i).GrowCount, Color.parseColor("#d7d7d7")));
                }
                Column column = new Column(subColumns);
                column.setHasLabels(hasLabels);
                column.setHasLabelsOnlyForSelected(labelsOnlySelected);
                columns.add(column);
                // Week i is labelled weekLabels[i], so the label order follows the list order.
                axisValues.add(new AxisValue(i).setLabel(weekLabels[i]));
            }
            columnData = new ColumnChartData(columns);
            // 坐标轴横竖都是具体数字
            if (axesEnabled)
            {
                Axis axisX = new Axis();
                axisX.setValues(axisValues);
                // The y axis gets no fixed values but draws grid lines across the chart.
                Axis axisY = new Axis().setHasLines(true);
                if (hideAxisNames)
                {
                    axisX.setName("");
                    axisY.setName("");
                }
                columnData.setAxisXBottom(axisX);
                columnData.setAxisYLeft(axisY);
            } else
            {
                columnData.setAxisXBottom(null);
                columnData.setAxisYLeft(null);
            }
            columnChart.setColumnChartData(columnData);
            columnChart.setZoomEnabled(false);
            columnChart.setClickable(false);
            columnChart.setValueSelectionEnabled(false);
            columnChart.setValueTouchEnabled(false);
            // 设置柱状图的纵轴范围
            updateViewport();
        }
    }

    /**
     * Fixes the column chart's visible y range to the rounded bounds of the weekly counts. It must
     * run after setColumnChartData, because it starts from the maximum viewport of the new data.
     */
    private void updateViewport()
    {
        // Starts from a copy of the maximum viewport, so the x extent from the new data is kept
        // and only bottom and top are replaced.
        Viewport v = new Viewport(columnChart.getMaximumViewport());
        if (null != statistics && null != statistics.WeekGrowDataList && statistics.WeekGrowDataList.size() > 0)
        {
            v.bottom = calcBottomBound(statistics.WeekGrowDataList);
            v.top = calcTopBound(statistics.WeekGrowDataList);
        } else
        {
            v.bottom = 0;
            v.top = 5;
        }
        columnChart.setMaximumViewport(v);
        // Setting both the maximum and the current viewport makes the visible area equal the full
        // rounded range.
        columnChart.setCurrentViewport(v);
        columnChart.setZoomEnabled(false); // 关闭放大缩小的操作
    }

    /**
     * The upper y bound is the largest weekly count, but at least 10, rounded up to a multiple of
     * 10. Counts 3, 12, 7 give 12 and return 20. If all counts are below 10 it returns 10, and a
     * maximum of 30 stays 30.
     */
    private float calcTopBound(ArrayList<WeekGrow> weekGrowDataList)
    {
        int maxValue = 10;
        int size = weekGrowDataList.size();
        for (int i = 0; i < size; i++)
        {
            maxValue = weekGrowDataList.get(i).GrowCount > maxValue ? weekGrowDataList.get(i).GrowCount : maxValue;
        }
        if (maxValue % 10 == 0)
        {
            return maxValue;
        } else
        {
            return (maxValue / 10 + 1) * 10;
        }
    }

    /**
     * The lower y bound is the smallest weekly count, rounded down to a multiple of 10. Counts 13,
     * 25, 17 give 13 and return 10. Any count below 10 gives 0.
     */
    private float calcBottomBound(ArrayList<WeekGrow> weekGrowDataList)
    {
        int minValue = 0;
        int size = weekGrowDataList.size();
        for (int i = 0; i < size; i++)
        {
            if (i == 0)
                minValue = weekGrowDataList.get(i).GrowCount;
            minValue = weekGrowDataList.get(i).GrowCount < minValue ? weekGrowDataList.get(i).GrowCount : minValue;
        }
        if (minValue % 10 == 0)
        {
            return minValue;
        } else
        {
            return minValue / 10 * 10;
        }

    }

}
