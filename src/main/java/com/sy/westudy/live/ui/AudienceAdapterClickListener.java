/*
 * Handles a tap on an avatar in AudienceAdapter by building an AspectJ join point and passing the
 * app's AspectManager a closure whose run calls onClickAroundBody. That body decides what the tap
 * does. It ignores the viewer's own entry and sends a viewer with role 3 to the login selection
 * screen. Otherwise it asks the adapter to load the tapped person's profile. The static join-point
 * description is built once, when the class loads.
 */
package com.sy.westudy.live.ui;

import android.content.Intent;
import android.view.View;

import aspect.AspectManager;

import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.utils.SharedPreUtil;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class AudienceAdapterClickListener implements View.OnClickListener {
    public final AudienceAdapter adapter;
    /**
     * Adapter position at bind time; onClickAroundBody resolves it against the adapter's current
     * lists.
     */
    public final int position;

    public AudienceAdapterClickListener(AudienceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initJoinPoints();
    }

    // Describes the onClick execution join point used by the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("AudienceAdapter.java", AudienceAdapterClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.ui.AudienceAdapter$1", "android.view.View", "v", "", "void"), 88);
    }

    // Hands the click to the aspect, which decides whether onClickAroundBody runs
    @Override
    public void onClick(View v) {
        try {
            // The listener is both the this and the target of the join point, and the clicked view
            // is its single argument.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            // The state array order (listener, view, join point) must match the casts in
            // AudienceAdapterClickListenerClosure.run.
            AspectManager.getInstance().dispatch(new AudienceAdapterClickListenerClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Casting to the type parameter lets any caught Throwable, checked ones included, leave
     * onClick unchanged instead of wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final void onClickAroundBody(AudienceAdapterClickListener outerThis, View v, JoinPoint joinPoint) {
        // Viewer's id from shared preferences, or -1 when none is stored.
        final long currentId = SharedPreUtil.getInstance().getPreferences().getLong("pOCXx_uid", -1);
        // Same split as onBindViewHolder: positions below the publisher count are publishers, and
        // the rest are audience members.
        if(outerThis.position<outerThis.adapter.mUidsPublishers.size()){
            Publishers temp=outerThis.adapter.mUidsPublishers.get(outerThis.position);

            if(currentId==temp.getUserId()){
                return;
            }
            if(outerThis.adapter.userRole==3){
                Intent intent = new Intent(outerThis.adapter.context, LoginSelectionPage.class);
                outerThis.adapter.context.startActivity(intent);
                return;
            }
            outerThis.adapter.getUserInfo(temp.getUserId(),outerThis.adapter.userRole,temp.getRoomId(),currentId);
        }else{
            Audiences temp=outerThis.adapter.mAudiences.get(outerThis.position-outerThis.adapter.mUidsPublishers.size());

            if(currentId==temp.getUserId()){
                return;
            }else{
                // Audience members whose own role is 3 are not opened; publishers get no such
                // check.
                if(temp.getUserRole()==3){
                    return;
                }
            }
            if(outerThis.adapter.userRole==3){
                Intent intent = new Intent(outerThis.adapter.context, LoginSelectionPage.class);
                outerThis.adapter.context.startActivity(intent);
                return;
            }
            // The room id comes from the tapped audience entry, not from the adapter.
            outerThis.adapter.getUserInfo(temp.getUserId(),outerThis.adapter.userRole,temp.getRoomId(),currentId);
        }
    }
}
