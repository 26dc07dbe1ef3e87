/*
 * Runs the screen of a USB thermal camera viewer. Settings held in a MyBean are loaded from shared
 * preferences and shown in spinners, seek bars and check boxes; every change is saved back and
 * passed to the native side through JniPicData. TempData holds the USB link, which lifecycle
 * callbacks and a broadcast receiver open and close. Frames arrive on a worker thread through
 * resultPic, are posted to the main thread and drawn by receive, which also formats the
 * temperatures and saves one picture on request. Temperatures sent to JniPicData are always in
 * Celsius; choosing Fahrenheit changes only the views and the seek bar scales.
 */
package com.solletor.hongwai;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solletor.hongwai.adapter.SpinnerArrayAdapter;
import com.solletor.hongwai.databinding.ActivityMainBinding;
import com.solletor.hongwai.inter.JniResultCall;

import java.text.DecimalFormat;
import java.util.Locale;


// 入口
public class MainActivity extends AppCompatActivity implements JniResultCall
{
    /**
     * Log tag shared by the lifecycle, USB and permission log calls in this class.
     */
    public final static String TAG = "hubo_java";

    /**
     * Holds the USB link. It is created in onCreate before initUI because the spinner listeners,
     * which initUI's setSelection calls can trigger, already call sendEmissivity on it.
     */
    private TempData tempData;

    /**
     * One-shot request flag. The save button sets it and the next receive call on the main thread
     * reads and clears it, so one press saves at most one frame.
     */
    private boolean save_image = false;

    /**
     * User settings. Every listener that changes a setting writes the whole object back under
     * shared_preferences_key, and onCreate reads it before anything else so the saved language can
     * be applied.
     */
    private MyBean g_my_bean;
    private String shared_preferences_key = "my_bean_sb";
    private DecimalFormat g_df;

    /**
     * Main-thread handler. resultPic and the automatic connects post through it, so view updates
     * run on the UI thread and connects run after the current callback returns.
     */
    private Handler mainLooper;
    /**
     * Built once in onCreate, but registered only between onStart and onStop.
     */
    private BroadcastReceiver broadcastReceiver;

    private ActivityMainBinding binding;


    /**
     * Spinner item texts. Their order must match the enum ordinals, because selections are mapped
     * with values()[position] and restored with ordinal().
     */
    private String[] mArrayTempType;
    private ArrayAdapter<CharSequence> mAdapterTempType;

    private String[] mArrayColorType;
    private ArrayAdapter<CharSequence> mAdapterColorType;

    private String[] mArrayEmissivity;
    private ArrayAdapter<CharSequence> mAdapterEmissivity;

    private BitmapUtils bitmapUtils;

    // 在Activity中加载本地语言
    private void setAppLocale(String languageCode) {
        // Sets both the JVM default locale and the resource configuration, so strings loaded
        // afterwards come from the "zh" or "en" resources. It has to run before the layout is
        // inflated to affect the screen.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Loading comes before super.onCreate so the saved language is in place first. A null
        // result, when nothing is stored yet, falls back to a fresh MyBean with its defaults.
        g_my_bean = MySharedPreferences.loadFromSharedPreferences(this, shared_preferences_key);
        if (g_my_bean == null)
            g_my_bean = new MyBean();
        if(g_my_bean.is_zh()) {
            setAppLocale("zh");
        }else{
            setAppLocale("en");
        }

        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.myToolbar);

        g_df = new DecimalFormat("#.0");
        // Listeners are attached before initUI, so initUI's setChecked and setProgress calls go
        // through them. The cbTempDw listener returns early when the box already matches the bean,
        // which keeps a stored Fahrenheit setting from being converted a second time.
        this.myListener();
        this.myBroadcastReceiver();

        bitmapUtils = new BitmapUtils();

        tempData = new TempData(this);

        mainLooper = new Handler(Looper.getMainLooper());

        // Hands this activity, which implements JniResultCall and so receives resultPic, to
        // JniPicData.
        JniPicData.setGlobalObject(this);


        mArrayTempType    = getResources().getStringArray(R.array.spinner_temp_type);    // 这是取得spinner中的文字数组
        mAdapterTempType  = new SpinnerArrayAdapter(MainActivity.this, mArrayTempType);

        mArrayColorType   = getResources().getStringArray(R.array.spinner_color_type);   // 这是取得spinner中的文字数组
        mAdapterColorType = new SpinnerArrayAdapter(MainActivity.this, mArrayColorType);

        mArrayEmissivity   = getResources().getStringArray(R.array.spinner_emissivity);  // 这是取得spinner中的文字数组
        mAdapterEmissivity = new SpinnerArrayAdapter(MainActivity.this, mArrayEmissivity);

        // The adapters must be set before initUI calls setSelection with the saved ordinals.
        binding.spinnerTempType.setAdapter(mAdapterTempType);
        binding.spinnerColorType.setAdapter(mAdapterColorType);
        binding.spinnerEmissivity.setAdapter(mAdapterEmissivity);

        this.initUI();
        requestMyPermissions();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged11111111");

        // Closes the USB link and opens it again. The connect is posted, not called, so it runs
        // after this callback finishes. It is skipped when permission was Denied, and that state
        // stays until a detach resets it to Unknown.
        if(tempData.isUsb_connected())
        {
            Log.e(TAG,"disconnected");
            tempData.disconnect();
        }

        if (!tempData.isUsb_connected())
            if (tempData.getUsbPermission() == TempData.UsbPermission.Unknown || tempData.getUsbPermission() == TempData.UsbPermission.Granted)
            {
                Log.e(TAG, "connect---------");
                mainLooper.post(tempData::connect);
            }


    }




    /**
     * Asks for write and read storage permission separately, each with its own request code and
     * only while it is not yet granted; a permission already granted is only logged.
     */
    private void requestMyPermissions() {
        // 检查是否已经授予写SD卡权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有授予写SD卡权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // 已经授予写SD卡权限，可以进行下一步操作
            Log.d(TAG,"requestMyPermissions: 有写SD权限");
        }

        // 请求读权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有授予读SD卡权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);

        } else {
            // 已经授予读SD卡权限，可以进行下一步操作
            Log.d(TAG,"requestMyPermissions: 有读SD权限");
        }
    }



    public void initUI()
    {
        // With the Done action, horizontal scrolling off and no line limit, the field wraps long
        // text while the keyboard still shows a Done key.
        binding.etEmissivity.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.etEmissivity.setHorizontallyScrolling(false);
        binding.etEmissivity.setMaxLines(Integer.MAX_VALUE);

        // The seek bar ranges cover the same temperatures in both units: lower -20..20℃ is
        // -4..68℉, and upper 20..300℃ is 68..572℉. setMin exists only from API 26, so older
        // devices keep the default minimum of 0.
        if(g_my_bean.isTemp_dw())
        {
            binding.barTempLowerLimit.setMax(68);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                binding.barTempLowerLimit.setMin(-4);

            binding.barTempUpperLimit.setMax(572);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                binding.barTempUpperLimit.setMin(68);
        }
        else{
            binding.barTempLowerLimit.setMax(20);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                binding.barTempLowerLimit.setMin(-20);

            binding.barTempUpperLimit.setMax(300);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                binding.barTempUpperLimit.setMin(20);

        }

        // Spinner positions equal the enum ordinals, so the resource arrays must list their items
        // in enum order.
        binding.spinnerColorType.setSelection(g_my_bean.getColor_type().ordinal());
        binding.spinnerTempType.setSelection(g_my_bean.getTemp_type().ordinal());
        binding.spinnerEmissivity.setSelection(g_my_bean.getMyEmissivity().ordinal());
        // The text field is shown only for manual entry; the presets send fixed values from the
        // emissivity listener.
        if(g_my_bean.getMyEmissivity() == MyEmissivity.manual_entry)
        {
            binding.etEmissivity.setVisibility(View.VISIBLE);
        }else{
            binding.etEmissivity.setVisibility(View.INVISIBLE);
        }

        // The labels are set directly because setProgress fires no change callback when the
        // progress already equals the stored value.
        binding.tvTempLowerLimitValue.setText(getTempFormat(g_my_bean.getTemp_lower_limit()+""));
        binding.tvTempUpperLimitValue.setText(getTempFormat(g_my_bean.getTemp_upper_limit()+""));
        binding.barTempLowerLimit.setProgress(g_my_bean.getTemp_lower_limit());
        binding.barTempUpperLimit.setProgress(g_my_bean.getTemp_upper_limit());
        binding.cbXOrder.setChecked(g_my_bean.isX_order());
        binding.cbYOrder.setChecked(g_my_bean.isY_order());
        binding.cbTempDw.setChecked(g_my_bean.isTemp_dw());


        // Auto tracking ignores the limits, so zeros are passed. Manual mode sends the stored
        // limits converted to Celsius, e.g. 572℉ gives (572-32)/1.8 = 300.
        if(g_my_bean.getTemp_type() == MyBean.TEMP_TYPE.auto_track)
        {
            JniPicData.setTempType(true,0.0f, 0.0f);
        }else{
            float upper = g_my_bean.getTemp_upper_limit();
            float lower = g_my_bean.getTemp_lower_limit();
            if(g_my_bean.isTemp_dw())
            {
                upper = (float) ((upper - 32.0f) / 1.8);
                lower = (float) ((lower - 32.0f) / 1.8);
            }
            JniPicData.setTempType(false, upper, lower);
        }

        this.setImageColorHint();

        // Reads the boxes just restored from the bean, so the native side gets the saved axis
        // flags.
        boolean x_order = binding.cbXOrder.isChecked();
        boolean y_order = binding.cbYOrder.isChecked();
        JniPicData.setAxisSwitch(x_order, y_order);
        JniPicData.setColorType(g_my_bean.getColor_type().ordinal());

    }

    // 设置下面中的颜色条图片
    private void setImageColorHint()
    {
        // Picks the color bar image by palette ordinal 0 to 4; any other ordinal leaves the
        // current image in place.
        switch (g_my_bean.getColor_type().ordinal())
        {
            case 0:
                binding.imageColorHint.setImageResource(R.mipmap.tiehong_hint);
                break;
            case 1:
                binding.imageColorHint.setImageResource(R.mipmap.caihong_hint);
                break;
            case 2:
                binding.imageColorHint.setImageResource(R.mipmap.baire_hint);
                break;
            case 3:
                binding.imageColorHint.setImageResource(R.mipmap.lancheng_hint);
                break;
            case 4:
                binding.imageColorHint.setImageResource(R.mipmap.lanhuang_hint);
                break;
        }
    }



    /**
     * Appends the sign of the current unit to an already formatted number, e.g. "36.5" gives
     * "36.5℃", or "36.5℉" in Fahrenheit mode. The number itself is not converted here.
     */
    public String getTempFormat(String str)
    {
        return String.format("%s%s",str,g_my_bean.isTemp_dw() ? "℉" : "℃");
    }




    private void myBroadcastReceiver()
    {
        // Handles three USB events. A permission answer is stored, with a missing extra counted as
        // Denied, and a connect follows. An attach connects. A detach disconnects and resets
        // permission to Unknown, so that onResume and onConfigurationChanged try again later.
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                if (TempData.INTENT_ACTION_GRANT_USB.equals(action))
                {
                    tempData.setUsbPermission(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) ? TempData.UsbPermission.Granted : TempData.UsbPermission.Denied);
                    tempData.connect();
                }else if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)){
                    Log.e(TAG,"USB 插入");
                    tempData.connect();

                }else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)){
                    Log.e(TAG,"USB 拔出");
                    tempData.disconnect();
                    tempData.setUsbPermission(TempData.UsbPermission.Unknown);
                }
            }
        };
    }



    /**
     * Accepts only text that parses as a float from 0.1 to 0.98 inclusive. Empty or non-numeric
     * text throws NumberFormatException and yields false; e.g. "0.95" passes, while "1" and "abc"
     * fail.
     */
    private boolean isValidInput(@NonNull  String input)
    {
        // 尝试将输入转换为float类型
        float value;
        try {
            value = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            return false; // 如果转换失败，则输入是无效的
        }

        // 检查值是否在有效范围（0.1 到 0.98）内
        return value >= 0.1f && value <= 0.98f;
    }

    private void myListener()
    {

        // Runs on every edit. Invalid text shows the allowed range as an error, and valid text is
        // sent at once, so an intermediate value such as "0.1", typed on the way to "0.15", is
        // sent as well.
        binding.etEmissivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // 每次文本变化时验证输入
                    if (!isValidInput(editable.toString())) {
                        binding.etEmissivity.setError("0.1 ~ 0.98");
                    } else {

                            String emissivityStr = binding.etEmissivity.getText().toString();
                            if (!emissivityStr.isEmpty()) {
                                double emissivity = Double.parseDouble(emissivityStr);
                                tempData.sendEmissivity(emissivity);
                            }
                            binding.etEmissivity.setError(null); // 清除错误信息
                        }
                    }
        });

        // Returning false leaves the action unconsumed, so the TextView's default Done handling
        // still closes the keyboard.
        binding.etEmissivity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });

        // Reverse portrait turns the screen upside down; unspecified hands the orientation back to
        // the system.
        binding.reverseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    Log.d("Switch", "Switch is ON");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    Log.d("Switch", "Switch is OFF");
                }
            }
        });

        binding.spinnerColorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The position maps straight to COLOR_TYPE. The hint image and the native palette
                // both follow the saved choice.
                g_my_bean.setColor_type(MyBean.COLOR_TYPE.values()[position]);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
                setImageColorHint();
                JniPicData.setColorType(g_my_bean.getColor_type().ordinal());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        binding.spinnerEmissivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The selection is saved and shown at once; sendEmissivity itself skips the send
                // while no device is attached.
                g_my_bean.setMyEmissivity(MyEmissivity.values()[position]);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);

                // Manual entry only shows the field, and the text watcher sends its value. Each
                // preset hides the field and sends its own fixed emissivity, e.g. wood 0.85 or
                // skin 0.98.
                if(position == MyEmissivity.manual_entry.ordinal()){
                    binding.etEmissivity.setVisibility(View.VISIBLE);
                }
                else if(position == MyEmissivity.skin.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.98);
                }
                else if(position == MyEmissivity.pcb.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.91);
                }
                else if(position == MyEmissivity.concrete.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.95);
                }
                else if(position == MyEmissivity.ceramic.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.92);
                }
                else if(position == MyEmissivity.rubber.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.95);
                }
                else if(position == MyEmissivity.paint.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.93);
                }
                else if(position == MyEmissivity.wood.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.85);
                }
                else if(position == MyEmissivity.asphalt.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.96);
                }
                else if(position == MyEmissivity.brick.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.95);
                }
                else if(position == MyEmissivity.sand.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.90);
                }
                else if(position == MyEmissivity.soil.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.92);
                }
                else if(position == MyEmissivity.cotton.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.98);
                }
                else if(position == MyEmissivity.cardboard.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.90);
                }
                else if(position == MyEmissivity.white_paper.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.90);
                }
                else if(position == MyEmissivity.water.ordinal()){
                    binding.etEmissivity.setVisibility(View.INVISIBLE);
                    tempData.sendEmissivity(0.96);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        binding.spinnerTempType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                g_my_bean.setTemp_type(MyBean.TEMP_TYPE.values()[position]);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
                // Manual mode enables the bars and resends the limits now shown. Any other type
                // switches the native side to auto tracking and locks the bars.
                if(position == MyBean.TEMP_TYPE.manual.ordinal())
                {
                    binding.barTempLowerLimit.setEnabled(true);
                    binding.barTempUpperLimit.setEnabled(true);
                    // The labels carry a unit sign, so everything except digits and dots is
                    // stripped before parsing. The upper label also drops '-', so "-4℉" would
                    // parse as 4. Fahrenheit values are turned into Celsius, as in the seek bar
                    // handlers.
                    float upper = Float.parseFloat(binding.tvTempUpperLimitValue.getText().toString().replaceAll("[^0-9.]", ""));
                    float lower = Float.parseFloat(binding.tvTempLowerLimitValue.getText().toString().replaceAll("[^0-9.\\-]", ""));
                    if(g_my_bean.isTemp_dw())
                    {
                        upper = (float) ((upper - 32.0f) / 1.8);
                        lower = (float) ((lower - 32.0f) / 1.8);
                    }
                    JniPicData.setTempType(false, upper, lower);
                }
                else
                {
                    JniPicData.setTempType(true,0.0f, 0.0f);
                    binding.barTempLowerLimit.setEnabled(false);
                    binding.barTempUpperLimit.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });



        // Dragging updates only the label. The value is saved and sent once the touch ends.
        binding.barTempLowerLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 这里可以更新UI显示SeekBar当前的值
                binding.tvTempLowerLimitValue.setText(getTempFormat(progress+""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 当用户开始拖动SeekBar时调用
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Only this bar's value arrives here, so the other limit is read from its label.
                // Both are turned into Celsius before sending, e.g. a lower 50℉ gives (50-32)/1.8
                // = 10.
                float upper = Float.parseFloat(binding.tvTempUpperLimitValue.getText().toString().replaceAll("[^0-9.]", ""));
                g_my_bean.setTemp_lower_limit(seekBar.getProgress());

                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);

                float lower = seekBar.getProgress();
                if(g_my_bean.isTemp_dw())
                {
                    upper = (float) ((upper - 32.0f) / 1.8);
                    lower = (float) ((lower - 32.0f) / 1.8);
                }
                // Sent as manual mode, since the bars are enabled only while the manual type is
                // selected.
                JniPicData.setTempType(false, upper, lower);

            }
        });

        binding.barTempUpperLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 这里可以更新UI显示SeekBar当前的值
                binding.tvTempUpperLimitValue.setText(getTempFormat(progress+""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 当用户开始拖动SeekBar时调用
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


                // Mirrors the lower bar: the upper value comes from the bar and the lower from its
                // label, whose pattern keeps the minus sign, so -4℉ becomes -20℃.
                float upper = seekBar.getProgress();
                float lower = Float.parseFloat(binding.tvTempLowerLimitValue.getText().toString().replaceAll("[^0-9.\\-]", ""));
                g_my_bean.setTemp_upper_limit(seekBar.getProgress());
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);

                if(g_my_bean.isTemp_dw())
                {
                    upper  = (float) ((upper - 32.0f) / 1.8);
                    lower = (float) ((lower - 32.0f) / 1.8);

                }
                JniPicData.setTempType(false, upper, lower);

            }
        });

        // Both boxes are read so the native side always receives the full pair, not just the flag
        // that changed.
        binding.cbXOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                g_my_bean.setX_order(b);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
                JniPicData.setAxisSwitch(binding.cbXOrder.isChecked(), binding.cbYOrder.isChecked());
            }
        });

        binding.cbYOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                g_my_bean.setY_order(b);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
                JniPicData.setAxisSwitch(binding.cbXOrder.isChecked(), binding.cbYOrder.isChecked());

            }
        });

        binding.cbTempDw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Returns when the box already matches the saved unit, as happens when initUI
                // restores it, so the limits are not converted twice.
                if(b == g_my_bean.isTemp_dw()) return;

                g_my_bean.setTemp_dw(b);


                int lower;
                int upper;
                if(g_my_bean.isTemp_dw()) {
                    // Converts the current Celsius progress to Fahrenheit before the bar ranges
                    // change, e.g. 20℃ gives 20*1.8+32 = 68. Rounded, so that toggling back
                    // gives the same Celsius value.
                    lower = (int) Math.round(binding.barTempLowerLimit.getProgress() * 1.8 + 32);
                    upper = (int) Math.round(binding.barTempUpperLimit.getProgress() * 1.8 + 32);

                    // The ranges change before setProgress runs below, so the new values are not
                    // clamped to the old range; otherwise 572℉ would be cut to the Celsius maximum
                    // of 300.
                    binding.barTempLowerLimit.setMax(68);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        binding.barTempLowerLimit.setMin(-4);

                    binding.barTempUpperLimit.setMax(572);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        binding.barTempUpperLimit.setMin(68);
                }
                else{

                    // Fahrenheit back to Celsius, e.g. 572 gives (572-32)/1.8 = 300, rounded to
                    // the nearest degree: -3℉ gives -19.4, so -19.
                    lower = (int) Math.round((binding.barTempLowerLimit.getProgress()-32) / 1.8);
                    upper = (int) Math.round((binding.barTempUpperLimit.getProgress()-32) / 1.8);

                    binding.barTempLowerLimit.setMax(20);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        binding.barTempLowerLimit.setMin(-20);

                    binding.barTempUpperLimit.setMax(300);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        binding.barTempUpperLimit.setMin(20);
                }


                // setProgress also fires onProgressChanged, which writes the same labels again. No
                // JniPicData call follows because the native limits stay in Celsius, and the
                // temperatures are the same up to rounding.
                binding.tvTempLowerLimitValue.setText(getTempFormat(lower+""));
                binding.tvTempUpperLimitValue.setText(getTempFormat(upper+""));
                binding.barTempLowerLimit.setProgress(lower);
                binding.barTempUpperLimit.setProgress(upper);

                g_my_bean.setTemp_lower_limit(lower);
                g_my_bean.setTemp_upper_limit(upper);
                MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);



            }
        });

        // Saving needs a connected device. The next frame in receive uses the flag up.
        binding.bSaveImg.setOnClickListener(v->{
            if(tempData.isUsb_connected()) save_image = true;
        });


    }


    // 在子线程里调用，切换到主线程处理
    @Override
    public void resultPic(float maxTemp, float minTemp, float centerTemp, int maxRow, int maxCol, byte[] picData)
    {
        // Views may be touched only on the main thread, so the frame is handed over through
        // mainLooper. The lambda keeps the arguments as passed, including the picData array
        // reference.
        mainLooper.post(()->{
            this.receive(maxTemp, minTemp, centerTemp, maxRow, maxCol, picData);
        });
    }

    private void status(String str)
    {
        // Appends a line to sampleText, colored black by a span over the whole line including the
        // newline.
        SpannableStringBuilder spn = new SpannableStringBuilder(str + '\n');
        spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.sampleText.append(spn);
    }
    private void receive(float maxTemp, float minTemp, float centerTemp, int maxRow, int maxCol, byte[] picData)
    {
        String max = "", min="",center="";
        // Temperatures arrive in Celsius. Fahrenheit display uses F = C*1.8+32, e.g. 36.5 gives
        // 97.7, and g_df keeps one decimal.
        if(g_my_bean.isTemp_dw())
        {
            max = g_df.format(maxTemp*1.8+32);
            min = g_df.format(minTemp*1.8+32);
            center = g_df.format(centerTemp*1.8+32);
        }
        else{
            max = g_df.format(maxTemp);
            min = g_df.format(minTemp);
            center = g_df.format(centerTemp);
        }


        // BitmapFactory returns null when picData is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(picData, 0, picData.length);


        // The overlay gets the hottest point's row and column, with the max and center strings
        // already in the shown unit.
        binding.imageMat.setText(max, center, maxRow,maxCol,g_my_bean.isTemp_dw());
        binding.imageMat.setImageBitmap(bitmap);




        binding.maxTempValue.setText(getTempFormat(max));
        binding.minTempValue.setText(getTempFormat(min));
        binding.maxTempRight.setText(getTempFormat(max));
        binding.minTempRight.setText(getTempFormat(min));
        binding.centerTempValue.setText(getTempFormat(center));

        // 保存图到本地
        if(save_image)
        {
            // The flag is cleared before saving, on the main thread where the button also sets it,
            // so one press stores one frame.
            save_image = false;
            bitmapUtils.saveBitmapToFile(this, bitmap);
        }

    }


    public void onStart()
    {
        super.onStart();

        // The grant action comes from TempData. RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver, while system USB broadcasts still arrive.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TempData.INTENT_ACTION_GRANT_USB);
        filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

        ContextCompat.registerReceiver(this, broadcastReceiver, filter,  ContextCompat.RECEIVER_NOT_EXPORTED);
    }




    public void onStop()
    {
        // Paired with onStart, so the receiver is registered only while the activity is started.
        unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Same reconnect rule as in onConfigurationChanged: a Denied answer blocks automatic
        // connects until a detach resets it.
        if (!tempData.isUsb_connected())
            if (tempData.getUsbPermission() == TempData.UsbPermission.Unknown || tempData.getUsbPermission() == TempData.UsbPermission.Granted)
            {
                Log.e(TAG, "connect---------");
                mainLooper.post(tempData::connect);
            }

    }

    @Override
    public void onPause()
    {
        // The link is dropped whenever the activity leaves the foreground; onResume opens it
        // again.
        if(tempData.isUsb_connected())
        {
            Log.e(TAG,"disconnected");
            tempData.disconnect();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Item ids are looked up through the toolbar's own menu and compared with the selected id.
        if(id == binding.myToolbar.getMenu().findItem(R.id.my_act_chinese).getItemId()) {
            // The choice is saved before the restart because onCreate reads the language from the
            // bean. A new instance is started with CLEAR_TOP and NEW_TASK and this one finishes,
            // so the layout is inflated again in the new language.
            g_my_bean.setZh(true);
            MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
            setAppLocale("zh");
            recreate();
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }else if(id == binding.myToolbar.getMenu().findItem(R.id.my_act_english).getItemId()){
            // The English branch follows the same steps, setting the flag to false and the locale
            // to "en".
            g_my_bean.setZh(false);
            MySharedPreferences.saveToSharedPreferences(MainActivity.this,shared_preferences_key, g_my_bean);
            setAppLocale("en");
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
