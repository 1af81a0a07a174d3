/*
 * Draws a radar-style scan display as a square view: a filled disc with rings and a crosshair,
 * random dots that appear in batches, and a gradient sector turned about the centre. start()
 * launches a ScanThread that posts a task to the UI thread about every 5 ms while running. Each
 * task increments the tick counter start, rebuilds the rotation matrix from it and invalidates the
 * view, and onDraw then reads both values. Because start and matrix are written only inside those
 * posted tasks, updating and drawing both touch them on the UI thread. stop() clears the volatile
 * flags that the thread polls, which ends its loop.
 */
package com.example.dahong.AddBleDev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.example.dahong.R;

public class RadarView extends FrameLayout {

	public static final int CLOCK_WISE = 1;
	public static final int ANTI_CLOCK_WISE = -1;
	@IntDef({CLOCK_WISE, ANTI_CLOCK_WISE})
	public @interface RADAR_DIRECTION {}

	private Context mContext;
	/**
	 * Written by start(); each ScanThread compares itself with this field on every pass of its
	 * loop.
	 */
	private volatile ScanThread mThread;
	private Shader mShader;
	private int viewSize = 800;						//初始化view尺寸
	/**
	 * The scan thread reads this flag on each pass, and it posts rotation ticks only while the
	 * flag is true.
	 */
	public volatile boolean isstart = false;
	private Paint mPaintLine;
	private Paint mPaintCircle;
	private Paint mPaintSector;
	private Paint mPaintPoint;
	private Matrix matrix;
	/**
	 * Tick count, incremented once per posted task. It is both the rotation angle in degrees (it
	 * is unbounded, so 361 looks the same as 1) and the clock that reveals dots at thresholds in
	 * onDraw.
	 */
	private int start = 0;
	private static final int DEFAULT_DIERCTION = CLOCK_WISE;
	private @RADAR_DIRECTION int direction = DEFAULT_DIERCTION;
	private volatile boolean threadRunning = true;	//线程开关

	public RadarView(Context context) {
		super(context);
		mContext = context;
		initPaint();
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPaint();
	}

	/*初始化画笔属性*/
	private void initPaint(){

		setBackgroundColor(Color.TRANSPARENT);

		//1.画扇形描边的画笔
		mPaintLine = new Paint();
		mPaintLine.setStrokeWidth(5);		//线的宽度
		mPaintLine.setAntiAlias(true);		//消除锯齿
		mPaintLine.setStyle(Style.STROKE);	//设置空心
		mPaintLine.setColor(getResources().getColor(R.color.white));

		//2.画圆的画笔
		mPaintCircle = new Paint();
		mPaintCircle.setStrokeWidth(5);		//线的宽度
		mPaintCircle.setAntiAlias(true);		//消除锯齿
		mPaintCircle.setStyle(Style.FILL);	//设置实心
		mPaintCircle.setColor(getResources().getColor(R.color.zt_z));

		//3.画扇形的画笔
		mPaintSector = new Paint();
		mPaintSector.setColor(getResources().getColor(R.color.zt_z)); //画笔颜色
		mPaintSector.setAntiAlias(true);
		// The gradient centre uses viewSize as it is at construction (800/2 = 400); setViewSize
		// makes it again for a new size.
		mShader = new SweepGradient(viewSize/2, viewSize/2, Color.WHITE, Color.TRANSPARENT);
		mPaintSector.setShader(mShader);//设置渐变色

		//4.画扫描点
		mPaintPoint = new Paint();
		mPaintPoint.setColor(getResources().getColor(R.color.white));
		mPaintPoint.setStyle(Style.FILL);	//设置实心
		// Fifteen random offsets per axis in the range -300..299, kept for the life of the view;
		// they are added to the centre, so each dot falls within a 300-pixel box around it.
		point_x = Getrandomarray(15,300);
		point_y = Getrandomarray(15,300);
	}
	private int [] point_x;
	private int [] point_y;

	//如果从java制动设定view尺寸，一定要调用此方法
	public void setViewSize(int size){
		viewSize = size;
		// A sweep gradient's centre is fixed when the shader is built, so a new size needs a new
		// shader; onMeasure uses the new viewSize on the next layout pass.
		mShader = new SweepGradient(viewSize/2, viewSize/2, Color.WHITE, Color.TRANSPARENT);
		mPaintSector.setShader(mShader);
		setMeasuredDimension(viewSize, viewSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both measure specs are ignored and the view always reports a viewSize square (800×800 by
		// default), so layout width and height never change its size; only setViewSize does.
		setMeasuredDimension(viewSize, viewSize);
	}
	/**
	 * 开始扫描
	 */
	public void start(){
		// Each call makes a new thread; storing it in mThread makes any earlier thread fail its
		// own check and stop.
		mThread = new ScanThread(this);//建立线程
		mThread.setName("radar");
		mThread.start();

		threadRunning = true;
		isstart = true;
	}

	/**
	 * 停止扫描（不是所有线程）
	 */
	public void stop(){
		// Only the flags are cleared; the thread sees them on its next loop check and exits, with
		// no join or interrupt.
		if(isstart){
			threadRunning = false;
			isstart = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//圆
		canvas.drawCircle(viewSize/2, viewSize/2, 350, mPaintCircle);
		canvas.drawCircle(viewSize/2, viewSize/2, 350-95, mPaintLine);
		canvas.drawCircle(viewSize/2, viewSize/2, 350-225, mPaintLine);
		canvas.drawCircle(viewSize/2, viewSize/2, 350, mPaintLine);
		//线
		canvas.drawLine(viewSize/2, 0, viewSize/2, viewSize, mPaintLine);
		canvas.drawLine(0, viewSize/2, viewSize, viewSize/2, mPaintLine);

		// Dots appear cumulatively as start passes each threshold: indices 0–1 after tick 100, 2–4
		// after 200, 5–8 after 300, 9–10 after 500, and 11–14 after 800. Once shown they stay,
		// because start only grows.
		if(start>100){
			for (int i = 0; i < 2; i++) {
				canvas.drawCircle(viewSize/2+point_x[i], viewSize/2+point_y[i],10, mPaintPoint);
			}
		}
		if(start>200){
			for (int i = 2; i < 5; i++) {
				canvas.drawCircle(viewSize/2+point_x[i], viewSize/2+point_y[i],10, mPaintPoint);
			}
		}
		if(start>300){
			for (int i = 5; i < 9; i++) {
				canvas.drawCircle(viewSize/2+point_x[i], viewSize/2+point_y[i],10, mPaintPoint);
			}
		}
		if(start>500){
			for (int i = 9; i < 11; i++) {
				canvas.drawCircle(viewSize/2+point_x[i], viewSize/2+point_y[i],10, mPaintPoint);
			}
		}
		if(start>800){
			for (int i = 11; i < point_x.length; i++) {
				canvas.drawCircle(viewSize/2+point_x[i], viewSize/2+point_y[i],10, mPaintPoint);
			}
		}

		/*
		 * 按中心旋转坐标系后画填充扇形
		 */
		canvas.concat(matrix);//用matrix记录的旋转角度变换坐标系
		canvas.drawCircle(viewSize/2, viewSize/2, 350, mPaintSector);
		super.onDraw(canvas);
	}

	/**
	 * 扫描线程
	 */
	protected class ScanThread extends Thread{//定义出的线程类

		private RadarView view;

		public ScanThread(RadarView mView) {
			view = mView;
		}

		@Override
		public void run() {
			// A thread that start() has since replaced ends too.
			while(threadRunning && mThread == this){//是否接收到线程关闭信息
				if(isstart){//如果开始了扫描
					// The counter and matrix are changed inside the posted task rather than on
					// this thread, so onDraw always sees a finished matrix.
					view.post(new Runnable(){//发送任务到UI线程队列
						@Override
						public void run() {

							start++;		//扇形旋转角度
							//按direction方向绕中心旋转start度
							matrix = new Matrix();
							// The sign of the angle comes from direction: at start 90, CLOCK_WISE
							// rotates by +90 and ANTI_CLOCK_WISE by -90, both about the centre
							// (400, 400 by default).
							matrix.preRotate(direction*start, viewSize/2, viewSize/2);
							view.invalidate();//强制主动重绘（图形每次旋转都要重绘）,重绘参数在Ondraw
						}
					});

					try {
						// The sleep paces posting at roughly one tick per 5 ms; an interrupt is
						// only logged, and the loop carries on.
						Thread.sleep(5);//线程休眠5毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}		
			}
		}
	}
	public void setDirection(@RADAR_DIRECTION int direction) {
		// @IntDef is checked only by lint, so the value is also checked at run time; anything
		// other than 1 or -1 throws.
		if (direction == CLOCK_WISE || direction == ANTI_CLOCK_WISE) {
			this.direction = direction;
		} else {
			throw new IllegalArgumentException("Use @RADAR_DIRECTION constants only!");
		}
	}
	/**
	 * 根据m,n的值，得出m为长度，n为坐标范围（+-）的数组
	 *注意：数组长度可以是0不能为负数
	 */
	public static int[] Getrandomarray(int m,int n){

		// A negative m throws NegativeArraySizeException here; m = 0 returns an empty array.
		int[] order=new int[m];//m为长度

		for (int i = 0; i < m; i++) {
			//Math.random() 返回值在 [0,1)范围内 double
			//第i位设为-n~n 范围内的随机整数
			order[i] = (int) (n*(Math.random()*2-1));//n为坐标范围（+-）
		}
		return order;
	}

}
