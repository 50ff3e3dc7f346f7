/*
 * Filters broadcasts to one action string and hands the payload to the callback chosen by
 * fromType. Value 0 reads a Map under "mapkey", 1 a String under "stringkey", 2 a Parcelable list
 * under "listkey", and 3 passes the whole Intent. Set the matching callback through its setter. If
 * that callback is null, or fromType has any other value, the broadcast is dropped.
 */
package com.torvetec.feilinwebsocket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvetec.feilinwebsocket.utils.SBUtil;

import java.util.List;
import java.util.Map;

public class PublicReceiver extends BroadcastReceiver {

	private String action;
    //发送数据 以何种形成发送
	private int fromType=0;


    public String getAction() {
		return action;
	}

	public PublicReceiver(Context mContext, String action){
		this.action=action;

		// SBUtil.register gets no action here; onReceive compares each intent's action with
		// this.action before dispatching.
		SBUtil.register(mContext,this);
	}



    /**
     * fromType picks the payload form and callback used in onReceive; the other constructors leave
     * it at 0, the Map form.
     */
    public PublicReceiver(Context mContext, String action, int fromType){

		this.action=action;
		this.fromType=fromType;

		SBUtil.register(mContext,this);
	}
    /**
     * Registers nothing; fromType stays 0, so only the Map callback can fire.
     */
    public PublicReceiver(String action){
		this.action=action;

		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(action))
		{
			if(fromType==0)
			{
				//Map形式接收数据
				Bundle bundle2 = intent.getExtras();
				// The cast accepts whatever is stored under mapkey, so a sender must put a Map
				// there.
				Map item= (Map) bundle2.get("mapkey");

				if(mDoUpdate != null)
				{
					mDoUpdate.getMap(item);
				}
			}
			else if(1==fromType)
			{
				//String
				String receiverTag = intent.getStringExtra("stringkey");

				if(mDoStringReceive!= null)
				{
					mDoStringReceive.getString(receiverTag);
				}
			}
			else if(2==fromType)
			{
				//list
				List lists = intent.getParcelableArrayListExtra("listkey");

				if(mDoListReceive!= null)
				{
					mDoListReceive.getList(lists);
				}
			}
			else if(3==fromType)
			{
				//intent
				if(mDoIntentReceive!= null)
				{
					mDoIntentReceive.getIntent(intent);
				}
			}
		}
		
	}
	
//	接收器
	public interface DoReceive{
		public void getMap(Map map);
	}
	public interface DoListReceive{
		public void getList(List list);
	}
	public interface DoStringReceiver{
		public void getString(String receiverTag);
	}

	public interface DoIntentReceiver{
		public void getIntent(Intent intent);
	}
	private DoReceive mDoUpdate;
	private DoListReceive mDoListReceive;
	private DoStringReceiver mDoStringReceive;
	private DoIntentReceiver mDoIntentReceive;

	public void setReceive(DoReceive doUpdate)
	{
		this.mDoUpdate=doUpdate;
	}

    public void setListReceive(DoListReceive mDoListReceive) {
        this.mDoListReceive = mDoListReceive;
    }

   	public void setStringReceive(DoStringReceiver mDoStringReceive){
   		this.mDoStringReceive=mDoStringReceive;
   	}

	public void setIntentReceive(DoIntentReceiver mDoIntentReceive){
		this.mDoIntentReceive=mDoIntentReceive;
	}

	public void unRegisterService(Context mContext)
	{
		SBUtil.unRegister(mContext,this);
	}
}
