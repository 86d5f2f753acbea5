/*
 * Number-picking screen: a ListView with one row per entry of tishi (a single row here), each row
 * holding a GridView of the digit strings "0" to "9". Shaking the phone is detected when an
 * accelerometer reading on any axis goes above ROCKPOWER. A shake vibrates for 500 ms, fills shu
 * with distinct random numbers, and refreshes the list so each row's grid highlights the digit
 * stored in shu at that row's position. Tapping a digit toggles its selected state by hand. The
 * sensor listener is registered in onResume and removed in onStop.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;

import java.util.HashSet;

public class TwoColorBallActivity1 extends BaseActivity implements View.OnClickListener, SensorEventListener {
  private ListView my_listview;
    private MyAdapter adapter;
    private TextView  tv_xuanzhu;
    private LinearLayout ll_wuzhu;
    private LinearLayout ll_yizhu;
    private LinearLayout ll_shizhu;
    /**
     * Public static reference, set in onCreate to the most recently created instance.
     */
    public static TwoColorBallActivity1 instance = null;
    private String[]shuzi;
    private String[]tishi;
 private Vibrator mVibrator;//声明一个振动器对象
    private SensorManager mSensorManager;
    /**
     * Compared against accelerometer values in m/s² on each axis. Gravity alone gives about 9.8,
     * so a reading above 19 needs a clear shake.
     */
    private final int ROCKPOWER = 19;//设置摇晃的阀值，即幅度，也可以根据情况自行设置
   private int randomInt;
    /**
     * Loop counter of the shake fill, kept as a field. It stays 0 until the first shake and ends
     * at shu.length; MyAdapter1 reads it to decide whether to highlight anything.
     */
    private int jin;
  /**
   * Starts as seven zeros and is replaced by a five-element array on each shake. Rows read it by
   * their position.
   */
  private int []    shu=new int[7];
    private String title;
    private PopupWindow popupWindow;
    private LinearLayout ll_bg;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twocolorball1);
        instance = this;
        // The digit labels "0" to "9" are built from their index, and the grid cells show these
        // labels.
        shuzi=new String[10];
       for (int i=0;i<shuzi.length;i++)
       {
           shuzi[i]=""+i;
       }
        // A single hint, so MyAdapter produces exactly one row.
        tishi=new String[1];
        tishi[0]="万位";
        title="排五";
        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(title);
        my_listview=(ListView)findViewById(R.id.my_listview);
        adapter=new MyAdapter(this,shuzi,tishi);
        my_listview.setItemsCanFocus(false);//不能获取焦点，点击item
        my_listview.setFocusable(false);//不能获取焦点，点击item
        my_listview.setAdapter(adapter);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE); //获取传感器管理器
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//初始化振动器
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, at the normal sensor delay.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);//解除监听器注册
        super.onStop();
    }
    /**
     * Outer list adapter. Its row count follows tishi, not shuzi.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private String[] shuzi;
        private String[] tishi;

        public MyAdapter(Context context,String[] shuzi,String[] tishi)
        {
            this.context=context;
            this.shuzi=shuzi;
            this.tishi=tishi;

        }
        @Override
        public int getCount() {
            return tishi.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView==null)
            {
                holder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.twocolor_list_item,parent,false);
                holder.my_grid=(GridView)convertView.findViewById(R.id.my_grid);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            // A new grid adapter is built on every bind, recycled rows included, so it always gets
            // the current shu value for this position.
            holder.adapter=new MyAdapter1(context,shuzi,shu[position]);
            holder.my_grid.setAdapter(holder.adapter);
            return  convertView;
        }
    }
    public class ViewHolder
    {
        private GridView my_grid;
        private MyAdapter1 adapter;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A single axis beyond 19 is enough to trigger; for example, x = 20.5 counts even
            // while y and z are small.
            if ((Math.abs(values[0]) > ROCKPOWER || Math.abs(values[1]) > ROCKPOWER || Math.abs(values[2]) > ROCKPOWER)) {
                System.out.println("YYYYYYYYYYYY   Math.abs(values[0]="+ Math.abs(values[0])+"     Math.abs(values[1]="+ Math.abs(values[1])+"       Math.abs(values[2]"+Math.abs(values[2]));
                mVibrator.vibrate(500);//500毫秒的震动
               HashSet<Integer> integerHashSet = new HashSet<Integer>();
               // A fresh array is made on each shake, so earlier picks never mix with the new
               // ones.
               shu=new int[5];

                // jin advances only when a new value is stored and a duplicate is simply drawn
                // again, so the loop ends once five distinct values are stored.
                for( jin = 0; jin < shu.length;)
                {
                     // Math.random() * 9, truncated, lies in 0..8, and adding 1 gives 1..9. For
                     // example, 0.95 gives 8.55, which truncates to 8, then 8 + 1 = 9.
                     randomInt = (int) (Math.random() * (shuzi.length - 1)) + 1;
                    if (!(integerHashSet.contains(randomInt)))
                    {
                        integerHashSet.add(randomInt);
                        shu[jin] = randomInt;
                       jin++;
                    }
               }
                // Refreshing the outer list rebinds each row, which builds a new MyAdapter1 with
                // the updated shu.
                adapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View v) {

    }

    public class MyAdapter1 extends BaseAdapter {
        private Context context;
        private String[] shuzi;
        /**
         * The one chosen number for this grid, compared against the digit labels as text.
         */
        private int shu;

        public MyAdapter1(Context context,String[] shuzi,int shu)
        {
            this.context=context;
            this.shuzi=shuzi;
            this.shu=shu;
        }
        @Override
        public int getCount() {
            return shuzi.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder1 holder;

            if (convertView==null)
            {
                holder=new ViewHolder1();
                convertView= LayoutInflater.from(context).inflate(R.layout.twocolor_grid_item,parent,false);
                holder.tv_shuzi=(TextView)convertView.findViewById(R.id.tv_shuzi);
 convertView.setTag(holder);
            }else{
                holder=(ViewHolder1) convertView.getTag();
            }
            holder.tv_shuzi.setText(shuzi[position]);
            // The selected state is reset first because a recycled cell keeps its old selected
            // state.
            holder.tv_shuzi.setSelected(false);
            // Before any shake jin is 0, so no digit is preset. After a shake it is 5, and the
            // cell whose label equals shu is highlighted; for example, shu 7 selects the cell
            // labelled "7".
            if (jin!=0) {
                if (shuzi[position].equals("" + shu)) {
                    holder.tv_shuzi.setSelected(true);
                }
            }
            // The toggle changes only the view's state and is not stored, so a rebind, such as
            // after the next shake, resets it.
            holder.tv_shuzi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tv_shuzi.isSelected()==false)
                    {
                        holder.tv_shuzi.setSelected(true);
                    }else{

                        holder.tv_shuzi.setSelected(false);
                    }
                }
            });
            return convertView;
        }
    }
    public class ViewHolder1
    {
 private TextView tv_shuzi;

        private TextView tv_w;
    }
}
