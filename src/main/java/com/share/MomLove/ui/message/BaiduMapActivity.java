/*
 * A map screen with two modes, chosen by the intent's "type" extra. Mode 40 is the default and
 * lets the user pick a place, from the device's first fix, by panning, or by a keyword search in
 * the located city, and then send it back as the activity result. Mode 41 shows a passed-in
 * coordinate without the send and search controls. onCreate must run initViews before
 * initServices, because initViews creates baiduMap and reads type, and initServices uses both.
 * Each change of position ends in a reverse-geocode request, whose callback redraws one labelled
 * marker at the shared location field and stores the address.
 */
package com.share.MomLove.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dv.Utils.DvDialog;
import com.dv.Widgets.DvClearEditText;
import com.share.MomLove.R;
import com.share.MomLove.tools.Utils;

public class BaiduMapActivity extends Activity implements
        OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    // Map
    private MapView mapView;
    /**
     * Map controller taken from mapView in initViews; it is null before that call.
     */
    private BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode locationMode;

    /**
     * The last map status built here; it is rebuilt each time the map is re-centred.
     */
    MapStatus mapStatus;

    /**
     * 40 means pick a location and 41 means view one. It is read with a default of 40, so
     * startForResult, which sets no type, opens the picking mode.
     */
    private int type;

    /**
     * These six views are bound by the generated view injector and must be set before initViews
     * touches them.
     */
    RelativeLayout backLayout;
    TextView sendText;
    DvClearEditText searchEdit;
    ImageView mapSearchButton;
    RelativeLayout searchEditLayout;
    TextView mapTitle;

    /**
     * The marker added by the latest reverse-geocode callback; baiduMap.clear removes it before a
     * new one is drawn.
     */
    private Marker marker;
    /**
     * The last address received, first from the location fix and then from the reverse geocoder.
     * It is sent back as the result and can still be null.
     */
    private String address;
    /**
     * 反地理编码查询类
     */
    private GeoCoder geoCoder = null;
    /**
     * City of the first location fix; the keyword search refuses to run while it is empty.
     */
    private String city;
    /**
     * Shared coordinate used for the marker, the geocode requests and the result. It stays null
     * until the first fix or re-centring, and the send button refuses while it is null.
     */
    LatLng location = null;
    /**
     * Stays true until the first fix has centred the map. View mode sets it false up front, so
     * device fixes never move the map off the coordinate being shown.
     */
    boolean firstLocate = true;
    /**
     * 定位客户端
     */
    public LocationClient locationClient;
    public BDLocationListener locationListener = new MyLocationListenner();
    int requestCode = 34;

    /**
     * type=40 选择定位 type=41 查看定位
     *
     * @param context
     */
    public static void startWithLocation(Context context, double lat,
                                         double lng) {
        Intent intent = new Intent(context, BaiduMapActivity.class);
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("type", 41);
        context.startActivity(intent);
    }

    /**
     * Opens picking mode, since type falls back to 40. The picked "address", "longitude" and
     * "latitude" come back to the fragment under requestCode.
     */
    public static void startForResult(int requestCode, Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), BaiduMapActivity.class);

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialised before setContentView, because the inflated layout contains
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);
        // Binds the views before initViews sets their text, visibility and listeners.
        ButterKnife.inject(this);
        initViews();

        initServices();

    }

    /**
     * Creates the location client, the geocoder and the POI search, and registers this activity
     * and the listener for their callbacks. It then starts fixes and sets up the controls for the
     * current mode.
     */
    public void initServices() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        // 初始化地址反编译类
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // 初始化搜索类
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;

        // 设置定位属性
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // 设置坐标系
        option.setCoorType("bd09ll");
        // 设置扫描间隔时间 1秒
        option.setScanSpan(1000);
        // Asks for address data, so each BDLocation carries the city and address text the listener
        // reads.
        option.setIsNeedAddress(true);

        locationClient.setLocOption(option);
        // 启动定位
        locationClient.start();
        // From here, fixes arrive about once a second at MyLocationListenner.
        locationClient.setDebug(true);

        if (type == 40) {
            // 当前设置为选择定位界面
            sendText.setVisibility(View.VISIBLE);
            searchEditLayout.setVisibility(View.GONE);
            mapSearchButton.setVisibility(View.VISIBLE);
            mapTitle.setText("选择位置信息");
        } else {
            // 当前设置为查看定位界面
            mapTitle.setText("查看位置");
            searchEditLayout.setVisibility(View.GONE);
            sendText.setVisibility(View.GONE);
            mapSearchButton.setVisibility(View.GONE);
            // Turned off so that incoming device fixes leave the shown coordinate in place.
            firstLocate = false;
            Intent intent = getIntent();
            // A missing extra falls back to 0, which would centre the map at latitude 0, longitude
            // 0.
            double longitude = intent.getDoubleExtra("longitude", 0);
            double latitude = intent.getDoubleExtra("latitude", 0);

            LatLng latLng = new LatLng(latitude, longitude);

            mapStatus = new MapStatus.Builder()
                    .overlook(45).target(latLng).zoom(18).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mapStatus);
            this.baiduMap.setMapStatus(mapStatusUpdate);

            //由坐标获得地址信息
            location = baiduMap.getMapStatus().target;
            ReverseGeoCodeOption option2 = new ReverseGeoCodeOption()
                    .location(location);
            geoCoder.reverseGeoCode(option2);

        }

    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // Sets only the tilt and zoom; the centre comes later from a fix, a search or the
        // passed-in coordinate.
        mapStatus = new MapStatus.Builder().overlook(45)
                .zoom(18).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        type = getIntent().getIntExtra("type", 40);

        backLayout.setVisibility(View.VISIBLE);
        sendText.setText("发送");

        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduMapActivity.this.onBackPressed();
            }
        });
        sendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No fix or map centre yet, so an alert is shown whose button does nothing and the
                // screen stays open.
                if (location == null) {
                    DvDialog.UIAlter(BaiduMapActivity.this,"系统提示","还没有获取到当前位置，请稍后", new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    // Returns the current location with the last address received. If the latest
                    // reverse geocode has not answered yet, that address may belong to an earlier
                    // point.
                    Intent data = new Intent();
                    data.putExtra("address",address);
                    data.putExtra("longitude",location.longitude);
                    data.putExtra("latitude",location.latitude);
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
        });

        // Works as a toggle. The first tap opens the search box and hides the title. The second
        // tap closes the box and searches its text: an empty text just closes it, and an unknown
        // city shows a toast instead of searching.
        mapSearchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditLayout.getVisibility() ==View.GONE) {
                    searchEditLayout.setVisibility(View.VISIBLE);
                    mapTitle.setVisibility(View.GONE);
                } else {
                    searchEditLayout.setVisibility(View.GONE);
                    mapTitle.setVisibility(View.VISIBLE);
                    String searchKey = searchEdit.getText()
                            .toString();
                    if (TextUtils.isEmpty(searchKey)) {
                        searchEditLayout.setVisibility(View.GONE);
                        mapTitle.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(city)) {
                        Utils.showToast("定位中，请稍后···");
                        return;
                    }
                    // Asks for the first result page (index 0) in the located city; the answer
                    // arrives in onGetPoiResult.
                    poiSearch.searchInCity(new PoiCitySearchOption()
                            .city(city).keyword(searchKey)
                            .pageNum(0));
                }

                // Hides the keyboard through the focused view's window token; if any link in that
                // chain is null, the step is skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        IBinder ibinder = view.getWindowToken();
                        if (ibinder != null) {
                            imm.hideSoftInputFromWindow(ibinder, 0);
                        }
                    }
                }
            }
        });


        // 设置地图移动监听事件
        baiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

            // 地图状态开始改变
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                // Removes the old marker as soon as a pan starts; the new one is drawn after
                // onMapStatusChangeFinish's reverse geocode answers.
                baiduMap.clear();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                //移动的状态

            }

            // 地图状态改变结束
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                //由坐标获得地址信息
                location = baiduMap.getMapStatus().target;
                ReverseGeoCodeOption option2 = new ReverseGeoCodeOption()
                        .location(location);
                geoCoder.reverseGeoCode(option2);
            }

        });


    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed. Setting mapView to null makes any
        // late fix return early in the listener.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        geoCoder.destroy();
        poiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // No result is set on this path, so a caller that started the screen for a result gets
        // RESULT_CANCELED.
        super.onBackPressed();
        finish();
    }

    /**
     * Required by the listener interface; only reverse geocoding is requested here.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    /**
     * A throw-away Button used only to render the marker icon through
     * BitmapDescriptorFactory.fromView; it is rebuilt on every callback.
     */
    private Button markerButton = null;


    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Clearing first keeps a single marker on the map.
        baiduMap.clear();
        markerButton = new Button(this);
        markerButton.setBackgroundResource(R.drawable.pop);
        // On a null or failed result, the marker shows a waiting label and address keeps its
        // previous value.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            markerButton.setText("定位中···");
        } else {
            address = reverseGeoCodeResult.getAddress();
            markerButton.setText(address);
        }
        markerButton.setGravity(Gravity.TOP);
        markerButton.setTextColor(getResources().getColor(R.color.Message));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(markerButton);
        // The marker is placed at the location field as it is when the callback runs, not at the
        // point sent with the request.
        MarkerOptions markerOptions = new MarkerOptions().position(location).icon(bitmap).zIndex(9).draggable(true);
        marker = (Marker) (baiduMap.addOverlay(markerOptions));
    }

    /**
     * Poi 搜索核心类
     */
    private PoiSearch poiSearch = null;

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result, RESULT_NOT_FOUND or an empty list shows a toast; otherwise the first POI
        // becomes the new centre.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                || poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()) {
            Utils.showToast("没有搜索要结果");
        } else {
            // 把搜索到的poi的位置作为中心点
            location = poiResult.getAllPoi().get(0).location;
            mapStatus = new MapStatus.Builder().target(location).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            // The point is read back from the map so the geocoded marker matches the displayed
            // centre.
            location = baiduMap.getMapStatus().target;
            // 获取反编译地址
            ReverseGeoCodeOption option2 = new ReverseGeoCodeOption()
                    .location(location);
            geoCoder.reverseGeoCode(option2);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Only shows a toast when the detail lookup reports an error.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Utils.showToast("没有搜索要结果");
        }
    }


    /**
     * 获取地址信息的监听类
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Ignores null fixes and any fix after onDestroy. On the first fix in picking mode it
         * centres the map, records the city, the location and the fix's address, and then asks the
         * geocoder for an address. Later fixes change nothing. The parameter hides the location
         * field, hence BaiduMapActivity.this.location.
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }

            // 界面没有销毁时再做处理
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());

            //定位当前位置
            if (firstLocate) {
                // The map jumps to the fix first, and the animate call below then targets the same
                // point.
                mapStatus = new MapStatus.Builder().target(ll).build();
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                baiduMap.setMapStatus(mapStatusUpdate);
                firstLocate = false;
                MapStatusUpdate u1 = MapStatusUpdateFactory
                        .newLatLng(ll);
                baiduMap.animateMapStatus(u1);
                //获取城市
                city = location.getCity();
                //由坐标获得地址信息
                BaiduMapActivity.this.location = baiduMap.getMapStatus().target;
                address = location.getAddrStr();
                //获得详细地址
                ReverseGeoCodeOption option2 = new ReverseGeoCodeOption()
                        .location(BaiduMapActivity.this.location);
                geoCoder.reverseGeoCode(option2);
            }
        }
    }
}
