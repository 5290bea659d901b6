/*
 * Gives native game code static entry points into the SelneLin SDK singleton for login, payment,
 * role reports, platform pages and account or order queries, and turns SDK results from the
 * mCallback listener into calls on private native methods. Startup is a handshake over two shared
 * flags: init() sets inited and reports the stored initResult, while onInitializeResult stores
 * initResult and reports success itself if inited is already set. In either order of arrival, the
 * later of the two reports success. Until init() runs, every other listener result is discarded.
 * Success callbacks do not carry SDK data in their arguments; they read the account or order
 * fields back through this class's getters at the moment of dispatch.
 */
package com.dorvazo.kinside;

import android.opengl.GLSurfaceView;
import android.util.Log;

import com.selnelin.framework.SelneLin;
import com.selnelin.framework.callback.SelneLinAdapterListener;
import com.selnelin.framework.platform.bean.KPayInfo;
import com.selnelin.framework.platform.bean.KRoleInfo;
import com.selnelin.framework.utils.KLog;

/**
 * Static bridge between the native game code and the SelneLin SDK. Native callbacks go to the GL
 * thread when surfaceView is set, else to threadEnqueue when set, else run on the calling thread
 * or a fresh thread.
 */
public class Kinside4cpp {

	/**
	 * When non-null, every native callback from this class is posted with queueEvent so it runs on
	 * that view's GL render thread, and it takes priority over threadEnqueue. Each dispatch reads
	 * the field at that moment, so it must be set before results arrive.
	 */
	public static GLSurfaceView surfaceView;
	/**
	 * Used only while surfaceView is null. If both are null, listener results call native code on
	 * the thread that delivered them, and init() starts a new thread.
	 */
	public static GLThreadEnqueue threadEnqueue;
	
	/**
	 * Lets a host that has no GLSurfaceView supply its own queue, so native callbacks still run on
	 * the thread it chooses.
	 */
	public interface GLThreadEnqueue {
		
		/**
		 * Must eventually run r. The bridge posts each callback with a single call and never waits
		 * for it to run.
		 */
		public void enqueue(Runnable r);
	}
	
	/**
	 * Marks the bridge ready and reports the stored initialization outcome to native code. If
	 * onInitializeResult has not yet run, initResult is still false and initFailed is reported;
	 * a later success is then reported by onInitializeResult.
	 */
	public static void init() {
        // Set before reading initResult: from here on, an INIT_SUCCESS arriving in
        // onInitializeResult calls initSuccess directly, and the other listener handlers stop
        // discarding results.
        inited = true;
        if (initResult) {
            if (surfaceView != null) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                }) ;
            } else if (threadEnqueue != null) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                });
            } else {
                // Unlike the listener handlers, which call native code directly when no dispatcher
                // is set, init() reports on a newly started thread, so the native callback never
                // runs inside the call to init() itself.
                new Thread() {
                    @Override
                    public void run() {
                        initSuccess();
                    }
                }.start();
            }
		} else {
            // onInitializeResult never calls initFailed, so this branch is the only way native
            // code hears of a failure, and it fires only when init() runs while initResult is
            // false.
            if (surfaceView != null) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        initFailed("");
                    }
                }) ;
            } else if (threadEnqueue != null) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        initFailed("");
                    }
                });
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        initFailed("");
                        super.run();
                    }
                }.start();
            }
		}
	}
	
    /**
     * The outcome does not come back here. It arrives through mCallback.onUserState as LOGIN_SUCC
     * or LOGIN_ERROR and reaches native code 500 ms after the SDK reports it.
     */
    public static void login() {
    	KLog.d(KLog.Tag.KINSIDE, "static void login");
        SelneLin.getInstance().login();
    }
    
    /**
     * The result comes back through onUserState as LOGOUT_SUCC or LOGOUT_FAILED; onLogoutFailed
     * carries no message.
     */
    public static void logout() {
    	SelneLin.getInstance().logout();
    }
    
    /**
     * Nothing is returned. The SDK reports the outcome later through mCallback.onPayResult, and
     * productPrice, productCount and changeRate pass through unchanged.
     */
    public static void pay(String serverID, String gameUserID, String roleID,
                           String productName, double productPrice, int productCount, String customField4Server
    						, String productID, int changeRate) {
    	KLog.d(KLog.Tag.KINSIDE, "Kinside4cpp pay price: serverID=" + serverID + "gameUserID=" + gameUserID + "productName=" + productName + "customField4Server=" + customField4Server +
    			productPrice);
    	// Null arguments become empty strings so KPayInfo never receives null.
    	// Argument order here must match the KPayInfo constructor, with productName after roleID
    	// and productID after the custom field.
    	KPayInfo payInfo = new KPayInfo(serverID == null ? "" : serverID, gameUserID == null ? "" : gameUserID,
    			roleID == null ? "" : roleID, productName == null ? "" : productName, productPrice, productCount,
    			customField4Server == null ? "" : customField4Server, productID == null ? "" : productID, changeRate);
    	// The identifiers that onPaySuccess or onPayUnknown later forward are read back from the
    	// SDK getters at dispatch time, not from payInfo.
    	SelneLin.getInstance().pay(payInfo);
    	KLog.d(KLog.Tag.KINSIDE, "Kinside4cpp pay end");
    }
    
    /**
     * The user's choice comes back through onExitResult: EXIT becomes onRealExit and any other
     * state becomes onEnterBBS.
     */
    public static void exitPage() {
    	SelneLin.getInstance().exitPage();
    }
    
    /**
     * Maps the SDK boolean to 1 or 0 so native callers get a plain int. hasUserCenter, hasBBS and
     * hasFeedBack use the same mapping for their paired actions.
     */
    public static int hasExitPage() {
    	return SelneLin.getInstance().hasExitPage() ? 1 : 0;
    }

    public static int hasUserCenter() {
        return SelneLin.getInstance().hasUserCenter() ? 1 : 0;
    }

    public static void userCenter() {
        SelneLin.getInstance().userCenter();
    }
    
    /**
     * The SDK reports the outcome through mCallback.onAntiAddictionResult.
     */
    public static void antiAddiction() {
    	SelneLin.getInstance().antiAddiction();
    }
    
    /**
     * The SDK reports the outcome through mCallback.onRealNameSignInResult.
     */
    public static void realNameSignIn() {
    	SelneLin.getInstance().realNameSignIn();
    }

    public static int hasBBS() {
        return SelneLin.getInstance().hasBBS() ? 1 : 0;
    }

    public static void enterBBS() {
        SelneLin.getInstance().enterBBS();
    }

    public static int hasFeedBack() {
        return SelneLin.getInstance().hasFeedBack() ? 1 : 0;
    }

    public static void userFeedBack() {
        SelneLin.getInstance().userFeedBack();
    }

    /**
     * createRole, roleUpgrade and enterGame build the same KRoleInfo, with nulls turned into empty
     * strings. They differ only in the SelneLin call at the end.
     */
    public static void createRole(String server_ID, String server_name,String role_name,String gameUser_ID,String role_ID, int role_rank) {

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(server_ID == null ? "" : server_ID);
        roleInfo.setServer_name(server_name == null ? "" : server_name);
        roleInfo.setGameUser_ID(gameUser_ID == null ? "" : gameUser_ID);
        roleInfo.setRole_ID(role_ID == null ? "" : role_ID);
        roleInfo.setRole_name(role_name == null ? "" : role_name);
        roleInfo.setRole_rank(role_rank);
        SelneLin.getInstance().createRole(roleInfo);

    }

    public static void roleUpgrade(String server_ID, String server_name,String role_name,String gameUser_ID,String role_ID, int role_rank) {

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(server_ID == null ? "" : server_ID);
        roleInfo.setServer_name(server_name == null ? "" : server_name);
        roleInfo.setGameUser_ID(gameUser_ID == null ? "" : gameUser_ID);
        roleInfo.setRole_ID(role_ID == null ? "" : role_ID);
        roleInfo.setRole_name(role_name == null ? "" : role_name);
        roleInfo.setRole_rank(role_rank);
        SelneLin.getInstance().roleUpgrade(roleInfo);
    }

    public static void enterGame(String server_ID, String server_name,String role_name,String gameUser_ID,String role_ID, int role_rank) {
        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(server_ID == null ? "" : server_ID);
        roleInfo.setServer_name(server_name == null ? "" : server_name);
        roleInfo.setGameUser_ID(gameUser_ID == null ? "" : gameUser_ID);
        roleInfo.setRole_ID(role_ID == null ? "" : role_ID);
        roleInfo.setRole_name(role_name == null ? "" : role_name);
        roleInfo.setRole_rank(role_rank);
        SelneLin.getInstance().enterGame(roleInfo);
    }

    public static void showBalance() {
        SelneLin.getInstance().showBalance();
    }
	
	/**
	 * Exposes mCallback so it can be registered with the SDK. Nothing in this class registers it,
	 * and no result reaches native code until something does.
	 */
	public static SelneLinAdapterListener getKinsideAdapterCallback() {
		return mCallback;
	}
	
	
	public static String getChannel() {
		return SelneLin.getInstance().getChannel();
	}


	/**
	 * Account getters pass straight through to the SDK. The listener calls them at dispatch time
	 * to fill onLoginSuccess and onSwitchUsered, so those callbacks carry whatever values the SDK
	 * holds then.
	 */
	public static String getUid() {
		return SelneLin.getInstance().getUid();
	}

	public static String getUserName() {
		return SelneLin.getInstance().getUserName();
	}

	public static String getNickName() {
		return SelneLin.getInstance().getNickName();
	}

	public static String getSessionID() {
		return SelneLin.getInstance().getSessionID();
	}

	public static String getEmail() {
		return SelneLin.getInstance().getEmail();
	}

	public static String getUserAvatar() {
		return SelneLin.getInstance().getUserAvatar();
	}
	
	/**
	 * Order getters pass straight through to the SDK. onPayResult reads them when it dispatches
	 * PAY_SUCCESS or PAY_SUBMIT.
	 */
	public static String getOrderID() {
		return SelneLin.getInstance().getOrderID();
	}

	public static String getPlatformOrderID() {
		return SelneLin.getInstance().getPlatformOrderID();
	}

	public static String getCustomData() {
		return SelneLin.getInstance().getCustomData();
	}

    /**
     * Listener that turns SDK results into native calls. Every handler except onInitializeResult
     * returns early until init() has set inited, so results arriving before then are lost, not
     * queued.
     */
    private static SelneLinAdapterListener mCallback = new SelneLinAdapterListener() {
		@Override
		public void onUserState(
				final USER_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onUserState----e_state" + e_state);
			Log.e("tag", "onUserState----errMsg" + errMsg);
			if (!inited) {
				return;
			}
			
			// Forwarding is delayed 500 ms on the SDK's mHandler. The choice of dispatcher and the
			// account reads happen only when the delay expires, so a surfaceView set during those
			// 500 ms is still used.
			SelneLin.getInstance().mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (surfaceView != null) {
		                surfaceView.queueEvent(new Runnable() {
		                    @Override
		                    public void run() {
		                    	// Only these six states produce a native call; any other
		                    	// USER_STATE is dropped. LOGIN_ERROR passes errMsg, while the
		                    	// logout states pass nothing.
		                    	if (e_state == USER_STATE.LOGIN_SUCC) {
									onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
									Log.e("tag", getUid());
		                    	} else if (e_state == USER_STATE.LOGIN_ERROR) {
		                    		onLoginFailed(errMsg);
		                    	} else if (e_state == USER_STATE.LOGOUT_SUCC) {
		                    		onLogoutSuccess();
		                    	} else if (e_state == USER_STATE.LOGOUT_FAILED) {
		                    		onLogoutFailed();
		                    	} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
			    		        	onUserLogout();
			    		        } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
			    		        	onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
			    		        } 
		                    }
		                }) ;
		            } else if (threadEnqueue != null) {
		                // Same mapping as the GL branch. A change to any state's handling has to
		                // be made in all three copies.
		                threadEnqueue.enqueue(new Runnable() {
		                    @Override
		                    public void run() {
		                    	if (e_state == USER_STATE.LOGIN_SUCC) {
									onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
									Log.e("tag", getUid());
		                    	} else if (e_state == USER_STATE.LOGIN_ERROR) {
		                    		onLoginFailed(errMsg);
		                    	} else if (e_state == USER_STATE.LOGOUT_SUCC) {
		                    		onLogoutSuccess();
		                    	} else if (e_state == USER_STATE.LOGOUT_FAILED) {
		                    		onLogoutFailed();
		                    	} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
			    		        	onUserLogout();
			    		        } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
			    		        	onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
			    		        } 
		                    }
		                });
		            } else {
		            	// Third copy of the mapping. With no dispatcher set, it runs on the thread
		            	// that executes the delayed runnable.
		            	if (e_state == USER_STATE.LOGIN_SUCC) {
							onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
							Log.e("tag", getUid());
		            	} else if (e_state == USER_STATE.LOGIN_ERROR) {
		            		onLoginFailed(errMsg);
		            	} else if (e_state == USER_STATE.LOGOUT_SUCC) {
		            		onLogoutSuccess();
		            	} else if (e_state == USER_STATE.LOGOUT_FAILED) {
		            		onLogoutFailed();
		            	} else if (e_state == USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
		    	        	onUserLogout();
		    	        } else if (e_state == USER_STATE.SWITCH_ACCOUNT_SUCC) {
		    	        	onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
		    	        } 
		            }
				}
			}, 500);
		}

		@Override
		public void onPayResult(
				final PAY_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onPayResult----e_state" + e_state);
			Log.e("tag", "onPayResult----errMsg" + errMsg);
			if (!inited) {
				return;
			}
			
			// Unlike onUserState, pay results are dispatched at once, with no delay.
			if (surfaceView != null) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                    	// PAY_SUBMIT goes to onPayUnknown with the same three order fields as a
                    	// success. PAY_FAILED_ERROR and PAY_UNLOGIN carry only errMsg, and any
                    	// other PAY_STATE is dropped.
                    	if (e_state == PAY_STATE.PAY_SUCCESS) {
                    		onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
                    	} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
                    		onPayFailed(errMsg);
                    	} else if (e_state == PAY_STATE.PAY_SUBMIT) {
                    		onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
                    	} else if (e_state == PAY_STATE.PAY_UNLOGIN) {
                    		onPayUnLogin(errMsg);
                    	}
                    }
                }) ;
            } else if (threadEnqueue != null) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                    	if (e_state == PAY_STATE.PAY_SUCCESS) {
                    		onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
                    	} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
                    		onPayFailed(errMsg);
                    	} else if (e_state == PAY_STATE.PAY_SUBMIT) {
                    		onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
                    	} else if (e_state == PAY_STATE.PAY_UNLOGIN) {
                    		onPayUnLogin(errMsg);
                    	}
                    }
                });
            } else {
            	if (e_state == PAY_STATE.PAY_SUCCESS) {
            		onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
            	} else if (e_state == PAY_STATE.PAY_FAILED_ERROR) {
            		onPayFailed(errMsg);
            	} else if (e_state == PAY_STATE.PAY_SUBMIT) {
            		onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
            	} else if (e_state == PAY_STATE.PAY_UNLOGIN) {
            		onPayUnLogin(errMsg);
            	}
            }
		}

		@Override
		public void onInitializeResult(final INITIALIZE_STATE e_state, final String errMsg) {
            Log.e("tag", "onInitializeResult----e_state" + e_state);
            Log.e("tag", "onInitializeResult----errMsg" + errMsg);
			// Not gated by inited: initResult must be recorded even before init() runs, because
			// init() reads it to decide what to report.
			if (surfaceView != null) {
                Log.e("tag", "surfaceView != null");
                // With a dispatcher set, initResult is written only when this runnable runs. For
                // example, an INIT_SUCCESS posted here followed by init() before the queue drains
                // still makes init() see false and send initFailed; the runnable then sees inited
                // and sends initSuccess.
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
                    		KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                    		initResult = true;
                    		if (inited) initSuccess();
                    	} else {
                            initResult = false;
                    		KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
                    	}
                    }
                }) ;
            } else if (threadEnqueue != null) {
                Log.e("tag", "threadEnqueue != null");
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                            initResult = true;
                            if (inited) initSuccess();
                        } else {
                            initResult = false;
                            KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
                        }
                    }
                });
            } else {
            	// Runs on the thread that delivered the SDK result, so initSuccess may be called
            	// from that thread here.
            	if (e_state == INITIALIZE_STATE.INIT_SUCCESS) {
            		KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
            		initResult = true;
            		if (inited) initSuccess();
            	} else {
                    initResult = false;
            		KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
            	}
            }
		}

		@Override
		public void onExitResult(final EXIT_STATE e_state, final String errMsg) {
			Log.e("tag", "onExitResult----e_state" + e_state);
			Log.e("tag", "onExitResult----errMsg" + errMsg);
			if (!inited) {
				return;
			}
			
			if (surfaceView != null) {
                surfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                    	// Only EXIT leads to onRealExit; every other EXIT_STATE value is forwarded
                    	// as onEnterBBS.
                    	if (e_state == EXIT_STATE.EXIT) {
                    		onRealExit();
                    	} else {
                    		onEnterBBS();
                    	}
                    }
                }) ;
            } else if (threadEnqueue != null) {
                threadEnqueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                    	if (e_state == EXIT_STATE.EXIT) {
                    		onRealExit();
                    	} else {
                    		onEnterBBS();
                    	}
                    }
                });
            } else {
            	if (e_state == EXIT_STATE.EXIT) {
            		onRealExit();
            	} else {
            		onEnterBBS();
            	}
            }
		}

		@Override
		public void onAntiAddictionResult(
				final ANTI_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onAntiAddictionResult----e_state" + e_state);
			Log.e("tag", "onAntiAddictionResult----errMsg" + errMsg);
			if (!inited) {
				return;
			}
			
			if (e_state == ANTI_STATE.NOMESSAGE) {
			} else {
			}
		}

		@Override
		public void onRealNameSignInResult(
				final REAL_NAME_SIGNIN_STATE e_state,
				final String errMsg) {
			Log.e("tag", "onRealNameSignInResult----e_state" + e_state);
			Log.e("tag", "onRealNameSignInResult----errMsg" + errMsg);
			if (!inited) {
				return;
			}
			
			if (e_state == REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER) {
			} else {
			}
		}
    };
	
	/**
	 * Any change to a name or parameter list here must be matched on the native side, since JNI
	 * binds each method by its name and signature.
	 */
	private native static void onLoginSuccess(String uid,String sessionID,String userName,String nickName,String email,String userAvatar);
    private native static void onLoginFailed(String errMsg);
    private native static void onLogoutSuccess();
    private native static void onLogoutFailed();
    private native static void onPaySuccess(String orderID, String platformOrderID, String customData);
    private native static void onPayFailed(String errMsg);
	private native static void onSwitchUsered(String uid,String sessionID,String userName,String nickName,String email,String userAvatar);
	private native static void onRealExit();
	private native static void onEnterBBS();
	private native static void onAntiAddictionResult(int code,String errMsg);
	private native static void onRealNameSignInResult(int code,String errMsg);
	private native static void onUserLogout();
	private native static void onPayUnknown(String orderID, String platformOrderID, String customData);
	private native static void onPayUnLogin(String errMsg);
	/**
	 * Called from init() and from onInitializeResult; initFailed only from init().
	 */
	private native static void initSuccess();
	private native static void initFailed(String errMsg);
	
	public native static void initJNI();

	/**
	 * inited is true once init() has run. It gates every listener handler except
	 * onInitializeResult. These fields are shared across the GL, handler and worker threads, so
	 * they are volatile.
	 */
	private static volatile boolean inited = false;
    /**
     * Last outcome stored by onInitializeResult. It is false both before any result and after a
     * failure, so init() cannot tell those cases apart and sends initFailed for both.
     */
    private static volatile boolean initResult = false;

}
