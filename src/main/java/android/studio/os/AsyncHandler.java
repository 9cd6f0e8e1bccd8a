package android.studio.os;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理封装：当前线程有Looper时经Handler投递消息，否则在调用线程直接处理
 */
public abstract class AsyncHandler {

	/**
	 * 内部类handler会造成泄露
	 */
	private Handler handler;

	/**
     * Default constructor associates this handler with the {@link Looper} for
     * the current thread.
     *
     * If this thread does not have a looper, messages are handled directly
     * on the calling thread.
     */
    @SuppressLint("HandlerLeak")
	public AsyncHandler() {
        // The Handler is built only if the constructing thread has a Looper. Without one, every
        // message runs synchronously inside sendMessage on the caller's thread.
        if (Looper.myLooper() != null) {
            handler = new Handler() {

    			@Override
    			public void handleMessage(Message msg) {
    				AsyncHandler.this.handleMessage(msg);
    			}
            };
        }
    }

    public void sendMessage(int what) {
		sendMessage(obtainMessage(what, null));
	}

	public void sendMessage(int what, Object[] params) {
		sendMessage(obtainMessage(what, params));
	}

    private void sendMessage(Message message) {
        if(handler != null){
        	handler.sendMessage(message);
        }else{
        	handleMessage(message);
        }
   	}

    protected abstract void handleMessage(Message msg);

    private Message obtainMessage(int what, Object obj) {
    	// Without a handler, Message.obtain returns a blank pooled message, so what and obj must
    	// be set by hand.
    	Message msg = handler != null ? handler.obtainMessage(what, obj) : Message.obtain();
    	if(handler == null){
    		msg.what = what;
    		msg.obj = obj;
    	}
		return msg;
	}

}
