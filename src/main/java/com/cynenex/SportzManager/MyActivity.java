package com.cynenex.SportzManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BeldaRen.IabHelper;
import com.BeldaRen.IabResult;
import com.BeldaRen.Purchase;
import com.InAppRequest;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.MenuFragmenst.BonusFragment;
import com.cynenex.SportzManager.MenuFragmenst.CompeticoesPaisFragment;
import com.cynenex.SportzManager.MenuFragmenst.HelpViewPagerFragment;
import com.cynenex.SportzManager.MenuFragmenst.ListOfGamesFragment;
import com.cynenex.SportzManager.MenuFragmenst.MeusPalpitesHistoricoFragment;
import com.cynenex.SportzManager.MenuFragmenst.MyAccountFragment;
import com.cynenex.SportzManager.MenuFragmenst.RankingFragment;
import com.cynenex.SportzManager.MenuFragmenst.RulesFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

/**
 * Main screen: a bar with the menu button and the title, the content container where the menu
 * screens go, and the menu list of R.array.menu_items. It also holds the in-app purchase of
 * credits.
 */
public class MyActivity extends FragmentActivity {

    private TextView title_text;
    private ListView menu_list;

    /**
     * Titles of the screens left through setMenuSelected with back stack, restored on back.
     */
    private ArrayList<String> titles = new ArrayList<>();

    private IabHelper iabHelper;
    /**
     * False until setup answers, and after a failed setup; onBuyCreditsClick then only shows
     * compra_indisponivel.
     */
    private boolean billingReady = false;
    /**
     * Random payload of the latest launched purchase; a purchase returning another payload is
     * rejected.
     */
    private String purchasePayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);

        Button btn_menu = (Button) findViewById(R.id.btn_menu);
        title_text = (TextView) findViewById(R.id.title_text);
        menu_list = (ListView) findViewById(R.id.menu_list);

        title_text.setTypeface(Utils.font_MuseoSans_700(this));
        btn_menu.setTypeface(Utils.font_MuseoSans_300(this));

        menu_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.menu_items)));
        // The menu starts hidden; the menu button toggles it and picking an entry hides it again.
        menu_list.setVisibility(View.GONE);

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_list.setVisibility(menu_list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menu_list.setVisibility(View.GONE);
                changeMenuActivity(position);
            }
        });

        // The billing helper is set up once; purchases wait for its answer.
        iabHelper = new IabHelper(this, InAppRequest.base64EncodedPublicKey);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                billingReady = result.isSuccess();
                if (!billingReady)
                    Utils.log("In-app billing setup failed: " + result);
            }
        });

        // Opens on the games screen.
        changeMenuActivity(0);
    }

    /**
     * Opens the screen of the menu entry at position (0 games, 1 competitions, 2 history,
     * 3 ranking, 4 account, 5 bonus, 6 rules, 7 help), dropping the back stack.
     */
    public void changeMenuActivity(int position) {
        String[] menuItems = getResources().getStringArray(R.array.menu_items);
        // Position indexes R.array.menu_items, and the switch below maps the same positions, so
        // the array's order must match the switch.
        String title = menuItems[position];
        Fragment fragment;

        switch (position) {
            case 1:
                fragment = CompeticoesPaisFragment.newInstance();
                break;
            case 2:
                fragment = MeusPalpitesHistoricoFragment.newInstance();
                break;
            case 3:
                // The period picked in the ranking dates screen; "" asks for the current year.
                String filter = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGFILTER", this);
                String filterTitle = SharedPreferencesFunctions.getDataGeneric("TOKENRANKINGFILTERTITLE", this);
                // An empty saved title keeps the menu entry's own title.
                if (filterTitle.length() > 0)
                    title = filterTitle;
                fragment = RankingFragment.newInstance(filter);
                break;
            case 4:
                fragment = MyAccountFragment.newInstance();
                break;
            case 5:
                fragment = BonusFragment.newInstance();
                break;
            case 6:
                fragment = RulesFragment.newInstance();
                break;
            case 7:
                fragment = HelpViewPagerFragment.newInstance();
                break;
            default:
                fragment = ListOfGamesFragment.newInstance();
                break;
        }

        // A menu entry starts a new screen, so the screens opened on top of the old one are
        // dropped.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Each pop is queued and runs before the replace committed below, since the manager keeps
        // the order of queued operations.
        for (int it = fragmentManager.getBackStackEntryCount(); it > 0; it--) {
            fragmentManager.popBackStack();
        }
        // Cleared with the stack, so titles and the back stack start empty together.
        titles.clear();

        setMenuSelected(title, fragment, false);
    }

    /**
     * Shows the fragment in the content container under the given title; with addToBackStack,
     * back returns to the screen shown before.
     */
    public void setMenuSelected(String title, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        if (addToBackStack) {
            // The title still shown is saved before setText below replaces it; onBackPressed
            // restores it.
            titles.add(title_text.getText().toString());
            transaction.addToBackStack(title);
        }
        transaction.commit();

        // The title changes at once, while the fragment appears only when the queued transaction
        // runs.
        title_text.setText(title);
    }

    @Override
    public void onBackPressed() {
        // The back stack pops the screen, the title of the screen returned to is put back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && titles.size() > 0) {
            // A title comes off only when there is an entry to pop, keeping titles and entries in
            // step.
            title_text.setText(titles.remove(titles.size() - 1));
        }
        super.onBackPressed();
    }

    /**
     * Shows the image at uri (http, or "drawable://<id>") in imageView, as a circle when round;
     * defaultDrawable (-1 for none) is shown when the uri is empty or fails.
     */
    public void downloadAndShowImage(ImageView imageView, String uri, boolean round, int defaultDrawable) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The image loader is a process-wide singleton, set up with defaults on first use with the
        // application context.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        // Kept in memory, so a picture shown again in a recycled row is not fetched again.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true);
        // -1 means no placeholder, so empty or failed uris get no fallback image.
        if (defaultDrawable != -1) {
            options.showImageOnFail(defaultDrawable);
            options.showImageForEmptyUri(defaultDrawable);
        }
        if (round) {
            options.displayer(new CircleBitmapDisplayer());
        }

        imageLoader.displayImage(uri, imageView, options.build());
    }

    /**
     * Takes a placed bet's stake from the saved user.
     */
    public void removeUserCredits(int credits) {
        // Only the saved copy of the user changes; the server is not told here.
        Utilizador user = SharedPreferencesFunctions.getUtilizador(this);
        user.removeCredits(credits);
        SharedPreferencesFunctions.saveUtilizador(this, user);
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the nickname screen as an activity, so the account screen's onResume shows the change
     * on return.
     */
    public void goToUpdatePerfil() {
        startActivity(new Intent(this, UpdatePerfilActivity.class));
    }

    /**
     * Buys the credit pack sku; on a valid purchase the credits are added to the saved user,
     * recorded on the server and the purchase consumed.
     */
    public void onBuyCreditsClick(String sku) {
        if (!billingReady) {
            Utils.ShowMessage(this, getResources().getString(R.string.compra_indisponivel));
            return;
        }

        // A new payload for each purchase, checked when the purchase returns.
        purchasePayload = InAppRequest.random();
        iabHelper.launchPurchaseFlow(this, sku, InAppRequest.REQUESTCODE, purchaseFinishedListener, purchasePayload);
    }

    private final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Utils.ShowMessage(MyActivity.this, result.getMessage());
                return;
            }

            // Only a purchase of a known pack carrying the payload sent with it is credited.
            if (!purchasePayload.equals(purchase.getDeveloperPayload()) || !InAppRequest.skuExists(purchase.getSku())) {
                Utils.ShowMessage(MyActivity.this, getResources().getString(R.string.compra_invalida));
                return;
            }

            int credits = InAppRequest.skuValue(purchase.getSku());
            Utilizador user = SharedPreferencesFunctions.getUtilizador(MyActivity.this);
            // Credits are added locally before the server records the purchase; a server error
            // only shows a message and keeps them.
            user.addCredits(credits);
            SharedPreferencesFunctions.saveUtilizador(MyActivity.this, user);

            RequestApi.getInstance(MyActivity.this).registerPurchase(purchase.getSku(), credits, purchase.getToken(), new RequestApi.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    Utils.log("Purchase recorded: " + response);
                }

                @Override
                public void onSuccess(Utilizador util) {

                }

                @Override
                public void onError(String error) {
                    Utils.ShowMessage(MyActivity.this, error);
                }
            });

            // Consumed at once, without waiting for the server, so the same pack can be bought
            // again.
            iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Utils.log("Purchase consumed: " + result);
                }
            });

            // Refreshed right after the local save, not after the server's answer.
            updateCredits();
        }
    };

    /**
     * Refreshes the credits in the account screen's header when it is the one shown.
     */
    private void updateCredits() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // instanceof is false for an empty container, so no refresh happens then.
        if (fragment instanceof MyAccountFragment) {
            ((MyAccountFragment) fragment).updateCredits();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase screen's answer goes to the billing helper.
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // A request code the helper does not handle, or a disposed helper, falls through to
            // the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (iabHelper != null) {
            // Disposing unbinds the billing service; the null field keeps onActivityResult from
            // using it afterwards.
            iabHelper.dispose();
            iabHelper = null;
        }
        super.onDestroy();
    }
}
