/*
 * A single shared instance keeps a Vector of listener registrations and delivers location results
 * to them through an inner Handler. The static factory creates the instance on the first call, and
 * c() tears it down so the next call builds a new one. Registering with provider "gps" or "lbs"
 * starts work on the objects in fields b and c, and "lbs" also starts one background thread.
 * Handler message 100 dispatches a location, while message 101 shows a dialog or directly starts
 * another app by intent. Removing the last listener stops the thread and the b object.
 */
package com.amap.api.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.aps.k;

import java.util.Vector;

public class a_2{
	d b=null;
	c c=null;
	private Context l;
	boolean g=true;
	boolean f=true;
	long e;
	long i;
	private long r=2000;
	private float s=10;
	b h;
	static Context k;
	class a_3 extends Handler{
	    public a_3(Looper looper){
	        super(looper);
	        Looper.prepare();
	    }
	    public a_3(){
	        
	    }
	    
		public void handleMessage(final Message msg){
			if (msg == null) {
				return;
			}
			// Any Throwable from a listener or a handler step is dropped instead of reaching the
			// looper.
			try {
				if(msg.what==100&&a!=null){
					try{ 
						o=(AMapLocation)msg.obj;
						// o always holds the newest location, while p keeps the latest one with a
						// non-empty ad code.
						if(o!=null&&o.getAdCode()!=null&&o.getAdCode().length()>0){
							p = o;
						}
					}catch(Exception exx){}
					for(i entry : a){
						if(entry.b!=null){
							AMapLocation location =(AMapLocation)msg.obj;
						    // An entry receives the location when its c flag is true or the error
						    // code is 0.
						    if(entry.c==true||location.getAMapException().getErrorCode()==0){
						        try{
						           entry.b.onLocationChanged(location);
						        }catch(Throwable e){
						            
						        }
						    }
						}
						// Matching entries are collected into n and removed after the loop.
						// Removing them from a while the for-each runs would throw
						// ConcurrentModificationException.
						if(entry.c==true&&entry.a==-1&&n!=null)
							n.add(entry);
					}
					if (n != null && n.size() > 0) {
						for (int index = 0; index < n.size(); index++){
							a_2.this.a(n.get(index).b);
						}
						n.clear();
					}
					if(o!=null)
					    com.amap.api.location.core.d.a(l, o);
				}
				if(msg.what==101&&com.amap.api.location.core.a_2.i()){
					com.amap.api.location.core.a_2.c("0");
					a_2.this.f();
				}
			} catch (Throwable t) {
			}
		}
	}
	
	private a_2(Context context,LocationManager locationManager){
		this.l = context;
		e();
		// A thread without a looper gets a handler on the main looper. Otherwise the handler binds
		// to the current thread's looper.
		if(Looper.myLooper()==null){
			m = new a_3(context.getMainLooper());
		}else{
			m = new a_3();
		}
		
		b = new d(context, locationManager, this.m, this);
		c = new c(context, m, this);
		this.b(false);
        f = true;
        g = true;
		h=new b(this, context);
	}
	
	/**
	 * k is replaced on every call, but aCtx and locationManager are used only when the instance is
	 * first created.
	 */
	public static synchronized a_2 a(Context ctx, Context aCtx, LocationManager locationManager){
	    k=ctx;
	    if (j == null) {
	        j = new a_2(aCtx, locationManager);
	    }
	    return j;
	}
	
	
	static a_2 j = null;
	Vector<i> a = null;
	private a_3 m = null;
	private Vector<i> n = new Vector<i>();
	AMapLocation p;
	private AMapLocation o;
	private volatile Thread q;
	private void e(){
		a = new Vector<i>();
	}

    void a(double lon,double lat,float radius,long expiration,PendingIntent pendingIntent) {
        k point=new k();
        point.b=lon;
        point.a=lat;
        point.c=radius;
        point.a(expiration);
        c.a(point,pendingIntent );
    }
    void b(double lon,double lat,float radius,long expiration,PendingIntent pendingIntent) {
        k point=new k();
        point.b=lon;
        point.a=lat;
        point.c=radius;
        point.a(expiration);
        c.b(point,pendingIntent );
    }
    void a(PendingIntent pendingIntent){
    	c.a(pendingIntent);
    }
    void b(PendingIntent pendingIntent){
    	c.b(pendingIntent);
    }
	
	AMapLocation a(){
	    
		// Until a location has arrived, this falls back to core.d.b with the stored context.
		return o==null?com.amap.api.location.core.d.b(l):o;
	}
	void a(long minTime, float minDistance, AMapLocationListener listener, String provider, boolean once){
	    // r and s are stored even for a null listener, and a(boolean) later reuses them.
	    this.r = minTime;
        this.s = minDistance;
        if (listener == null)return;
        i entry=new i(minTime, minDistance, listener,provider,once);
        // Whether a registration counts as a duplicate depends on i's equals. Providers other than
        // "gps" and "lbs" are only recorded.
        if(!a.contains(entry)){
            a.add(entry);
        }
        if("gps".equals(provider)){
            b.a(minTime, minDistance);
        }else if("lbs".equals(provider)){
            if(g)
                b.a(minTime, minDistance);
            c.a(minTime);
            c(true);
            // Only one background thread exists at a time. q stays set until b() interrupts it and
            // clears it, so a later "lbs" registration can start a new one.
            if(q==null){
                c.b(true);
                q = new Thread(c);
                q.start();
            }
        }
	}
	private void c(boolean enabled) {
		this.f = enabled;
	}
	
	void a(AMapLocationListener listener){
		int size = a!=null ? a.size() : 0;
		int index = 0;
		while(index < size){
			i entry = a.get(index);
			if(entry == null){
				a.remove(index);
				index--;
				size--;
			}else if(entry.b==null||listener.equals(entry.b)){
				a.remove(entry);
				// Decrementing index and size before the shared increment keeps index in place, so
				// no element is skipped. Example: with size 3 and a removal at 0, index returns to
				// 0 with size 2.
				index--;
				size--;
			}
			index++;
		}
		if (a == null || a.size() == 0) {
			this.b(false);
			this.c(false);
			b();
			if(b != null){
				b.b();
			}
		}
	    
	}
	void b() {
        if(c!=null)
            c.b(false);
        if(q!=null){
            q.interrupt();
            q = null;
        }
	}
	void a(boolean enabled){
		// g is stored even when nothing is registered, so later "lbs" registrations honour it.
		// With registrations present, b is restarted using the last r and s.
		d(enabled);
		if(a==null || a.size() <=0){
			return;
		}
		if(enabled){
		    b.b();
			b.a(r, s);
		}else{
			b.b();
		}
	}
	
	private void d(boolean enabled){
		this.g = enabled;
	}
	
	static synchronized void c(){
		if(j!=null)j.d();
		// Clearing j makes the next factory call build a new instance.
		j = null;
	}

	void d(){
		if(b != null){
			b.b();
			b.a();
			b = null;
		}
		if(c != null){
			c.b();
		}
		if(a!=null){
			a.clear();
		}
		this.b(false);
	}
	

	void b(boolean locationing) {
		this.d_2 = locationing;
	}

	boolean d_2 = false;

	void a(final int intervals,final AMapLocalWeatherListener aMapLocalWeatherListener) {
		try{
			// The weather request runs on its own thread so that h.b does not block the caller.
			new Thread(){
        		public void run() {
        		    h.b(intervals, aMapLocalWeatherListener);
        		};
        	}.start();
        	
        } catch (Throwable t) {
        }
	}

	private void f() {
	    
        try{
            boolean showDialog=false;
            boolean useApplicationMode=false;
            
            // With SYSTEM_ALERT_WINDOW granted, the dialog uses a system alert window. An Activity
            // context shows it normally. Any other context skips the dialog and calls g()
            // directly, and any failure also ends in g().
            if(k.checkCallingOrSelfPermission("android.permission.SYSTEM_ALERT_WINDOW")==PackageManager.PERMISSION_GRANTED){
                showDialog=true;
                useApplicationMode=true;
            }else{
                if(k instanceof Activity){
                    showDialog=true;
                    useApplicationMode=false;
                }
            }
            if(showDialog){
                AlertDialog.Builder builder = new AlertDialog.Builder(k);
                builder.setMessage(com.amap.api.location.core.a_2.b());
                // The positive button is added only when its label is non-null and non-empty. The
                // negative button just dismisses.
                if(!"".equals(com.amap.api.location.core.a_2.c()) && com.amap.api.location.core.a_2.c()!=null){
                    builder.setPositiveButton(com.amap.api.location.core.a_2.c(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    g();
                                } catch (Throwable t) {
                                }
                            }
                        });
                }
                builder.setNegativeButton(com.amap.api.location.core.a_2.d(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });    
                AlertDialog dialog = builder.create();
                if (useApplicationMode) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                g();
            }
        }catch(Throwable e){
            g();
        }
    }
	
	/**
     * Opens the navigation app, falling back to a view intent if it cannot be started.
     */
	final void g() {
		try{
			Intent mIntent = new Intent();
			ComponentName mComponentName = new ComponentName(
					"com.autonavi.minimap", com.amap.api.location.core.a_2.g());
			mIntent.setComponent(mComponentName);
			// FLAG_ACTIVITY_NEW_TASK is needed because k may not be an Activity context.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setData(Uri.parse(com.amap.api.location.core.a_2.e()));
			k.startActivity(mIntent);
		}catch (Throwable e) {
			try {
				Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse(com.amap.api.location.core.a_2.f()));
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				k.startActivity(localIntent);
			} catch (Throwable e2) {
			}
		}
	}
	
}
