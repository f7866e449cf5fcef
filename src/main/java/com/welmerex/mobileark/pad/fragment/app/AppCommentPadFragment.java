/*
 * Lets the user give an app a star rating and an optional comment, then submits them and reports
 * the result back. The factory stores the AppDataInfo in the arguments, onCreate reads it back,
 * and onCreateView ties the rating bar to a tip label that shows the current star count. Tapping
 * the toolbar image validates the input and posts message 20004 to the fragment's handler.
 * handleMessage then builds an AppEvaluationEvent and sends it with a reply tagged 8888. On an OK
 * reply it dispatches the star count and comment in a Bundle and pops the back stack.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.welmerex.mobileark.net.event.app.AppEvaluationEvent;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.net.rsp.BaseJsonResponseMsg;
import com.welmerex.mobileark.net.rsp.ResponseMsg;
import com.welmerex.mobileark.pad.BasePadFragment;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class AppCommentPadFragment extends BasePadFragment
{

    public static AppCommentPadFragment newInstance( final AppDataInfo appDataInfo )
    {
        AppCommentPadFragment fragment = new AppCommentPadFragment();

        Bundle args = new Bundle();
        // The key "appInfo" must match the one read back in onCreate, or appInfo stays null.
        args.putSerializable( "appInfo" , appDataInfo );
        fragment.setArguments( args );

        return fragment;
    }

    private RatingBar ratingBar;
    TextView tipView;
    EditText commentInput;

    /**
     * Stays null when there are no arguments or they hold something other than an AppDataInfo;
     * case 20004 in handleMessage reads its fields without a check.
     */
    private AppDataInfo appInfo;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle args = getArguments();

        if ( args != null )
        {
            Serializable o = args.getSerializable( "appInfo" );

            // The instanceof test also skips a null value.
            if ( o instanceof AppDataInfo )
            {
                appInfo = ( AppDataInfo ) o;
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater ,
            ViewGroup container , Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.mobark_pad_fragment_app_comment ,
                container , false );

        ratingBar = ( RatingBar ) view.findViewById( R.id.rb_app_comment_rank );
        tipView = ( TextView ) view.findViewById( R.id.tv_app_comment_tip );

        commentInput = ( EditText ) view
                .findViewById( R.id.et_app_comment_content );

        ratingBar.setOnRatingBarChangeListener( new OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged( RatingBar ratingBar , float rating ,
                    boolean fromUser )
            {
                // The cast truncates the float rating, so 3.5 stars shows "3"; appending the empty
                // string turns the int into text.
                tipView.setText( ( int ) rating + "" );
            }
        } );

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    

    @Override
    public void onResume()
    {
        // selectRightLayout runs only while the fragment is visible, both here and in
        // onHiddenChanged when it is shown again.
        if (isVisible()) {
            selectRightLayout();
        }
        
        super.onResume();
    }
    
    public void selectRightLayout(){
        
    }
    
    @Override
    public void onHiddenChanged( boolean hidden )
    {
        if ( !hidden && isVisible())
        {
            selectRightLayout();
        }
        super.onHiddenChanged( hidden );
    }

    // A rating is required; the comment may be at most 140 characters.
    final boolean isInputValid()
    {
        boolean isOk = false;

        // The cast truncates, so a half-star rating of 0.5 counts as no rating and is rejected.
        if ( ( int ) ratingBar.getRating() == 0 )
        {
            showToastRes( R.string.app_comment_0 );
        }
        else
        {
            String comment = commentInput.getText().toString();
            // An empty comment passes; for example, a 141-character comment fails and shows the
            // over-length toast.
            if ( StringUtils.isNotEmpty( comment ) && comment.length() > 140 )
            {
                showToastRes( R.string.app_comment_over );
            }
            else
            {
                isOk = true;
            }
        }

        return isOk;
    }

    @Override
    public void handleMessage( Message msg )
    {
        switch ( msg.what )
        {
            // response to the evaluation request
            case 8888:
            {
                // The progress dialog opened in case 20004 is closed first, whatever the reply
                // holds.
                dismissDialogs();

                if ( msg.obj instanceof ResponseMsg )
                {
                    ResponseMsg responseMsg = ( ResponseMsg ) msg.obj;
                    if ( responseMsg.isOK() )
                    {
                        // The values are read from the widgets when the reply arrives, not kept
                        // from the request, so the Bundle holds whatever is on screen at that
                        // moment.
                        int rank = ( int ) ratingBar.getRating();
                        String comment = commentInput.getText().toString();

                        Bundle bundle = new Bundle();
                        bundle.putString( "star" , String.valueOf( rank ) );
                        bundle.putString( "message" , comment );
                        dispatchBundle( bundle );

                        popBackStackSafe();
                    }
                }

                break;
            }
            // submit the evaluation
            case 20004:
            {
                showProgress();

                AppEvaluationEvent event = new AppEvaluationEvent();
                event.appid = appInfo.appid_;
                event.appname = appInfo.name_;
                event.appversion = appInfo.serversion_;
                event.appType = appInfo.apptype;
                // The same truncation as in isInputValid applies, so 4.5 stars is sent as "4".
                event.starnumber = "" + ( int ) ratingBar.getRating();
                event.message = commentInput.getText().toString();
                BaseJsonResponseMsg responseMsg = new BaseJsonResponseMsg();
                // This number routes the server reply back into handleMessage as case 8888.
                responseMsg.setMsgno( 8888 );

                sendRequest( event , responseMsg );
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onViewCreated( View view , Bundle savedInstanceState )
    {
        super.onViewCreated( view , savedInstanceState );
        setTitleRes( R.string.app_comment_tip );

        setBackMenuType( true );
        setupFirstImage( view );
    }

    private void setupFirstImage( View rootView )
    {
        ImageView firstImage = ( ImageView ) rootView
                .findViewById( R.id.mobark_img_first );

        // The first toolbar image serves as the submit button.
        firstImage.setImageResource( R.drawable.mobark_navbar_yes );
        firstImage.setVisibility( View.VISIBLE );
        firstImage.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick( View v )
            {

                // Validation runs on the click, while the request itself is built in handleMessage
                // once the handler delivers 20004.
                if ( isInputValid() )
                {
                    getHandler().sendEmptyMessage( 20004 );
                }
            }
        } );
    }

}
