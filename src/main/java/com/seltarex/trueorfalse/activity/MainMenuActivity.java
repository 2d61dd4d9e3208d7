/*
 * Runs the main menu: it sends the singleplayer, multiplayer and friends buttons to their screens.
 * On each creation it reschedules a repeating broadcast alarm to DailyFactReceiver and loads the
 * pending bonus fact, opening the single quiz at once when one exists and a level is available. On
 * every resume it refreshes the premium switch and battery display and asks the billing component
 * to update inventory, whose purchase callback refreshes the same views. The bonus fact sits in a
 * static field, so other screens can read or clear it through the static accessors.
 */
package com.seltarex.trueorfalse.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltarex.billingv3.IBillingContext;
import com.seltarex.billingv3.IBillingListener;
import com.seltarex.billingv3.UpdateInventoryComponent;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.cps.CpsAppOfTheDay;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.billing.BillingContext;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.layout.MainMenuLayout;
import com.seltarex.trueorfalse.manager.DailyFactReceiver;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class MainMenuActivity extends FacebookActivity<MainMenuLayout> {

    /**
     * Overwritten on each onCreate with the stored bonus fact, which may be null; being static, it
     * outlives this activity instance.
     */
    private static Fact bonusFact;
    /**
     * Request code matched in onActivityResult; a successful result carrying it leads to the
     * friends screen.
     */
    private static int RC_FACEBOOKCONNECT = 101;

    public static Fact getBonusFact() {
        return bonusFact;
    }

    public static void unsetBonusFact() {
        bonusFact = null;
    }

    private UpdateInventoryComponent<Product> updateInventoryComponent;
    private CpsAppOfTheDay appOfTheDay;

    @Override
    protected MainMenuLayout createLayoutBuilder() {
        return new MainMenuLayout(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUpdateInventoryComponent();
        layout.getActionBar().setSettingsButtonEnabled(true);
        layout.getSingleplayerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no current level leads to the stay-tuned screen, zero
                // batteries to the no-energy screen, and only after both pass the level overview.
                if (!LevelStorage.getInstance().hasCurrentLevelInfo()) {
                    // no level available at the moment
                    openActivity(StayTunedActivity.class);
                } else if (ProgressStorage.getInstance().getCountBatteries() == 0) {
                    openActivity(NoEnergyActivity.class);
                } else {
                    // When every fact has been seen, the seen facts are cleared so facts can be
                    // served again before entering the levels.
                    if (!FactStorage.getInstance().hasUnseenFacts()) {
                        FactStorage.getInstance().clearSeenFacts();
                    }

                    openActivity(LevelOverviewActivity.class);
                }
            }
        });

        layout.getMultiplayerButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MultiplayerPrologActivity.class);
            }
        });

        layout.getFriendsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ShareActivity.class);
            }
        });

        layout.getCpsBar().load();

        appOfTheDay = new CpsAppOfTheDay(this);
        appOfTheDay.loadIntoCache();

        // schedule the bonus fact alarm for 18:00 plus up to one random hour
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, DailyFactReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on each
        // creation, so cancel removes the alarm set earlier and only one schedule stays active.
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarm.cancel(pendingAlarm);
        Calendar currentCal = GregorianCalendar.getInstance();
        final int aDayInMilliseconds = 24 * 60 * 60 * 1000;
        int bonusIntervalInDays = FactStorage.getInstance().getBonusIntervalInDays();
        // Start is today at 18:00, pushed forward by a whole interval when the interval exceeds
        // one day or 18:00 has already passed, plus a random 0 to 3599999 ms. Example with a
        // one-day interval: at 10:00 it fires today between 18:00 and 19:00, and at 19:00 it fires
        // tomorrow in that hour. With a three-day interval it always starts three days after
        // today's 18:00.
        final long startTime =
                new GregorianCalendar(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH),
                        currentCal.get(Calendar.DAY_OF_MONTH), 18, 0).getTimeInMillis()
                        + (bonusIntervalInDays > 1 || currentCal.get(Calendar.HOUR_OF_DAY) >= 18 ?
                        bonusIntervalInDays * aDayInMilliseconds : 0)
                        + new Random().nextInt(60 * 60 * 1000);

        // Repeats every interval, so the random offset stays the same until the next onCreate
        // reschedules.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, startTime, bonusIntervalInDays * aDayInMilliseconds, pendingAlarm);

        bonusFact = FactStorage.getInstance().getBonusFact();
        if (bonusFact != null && LevelStorage.getInstance().hasCurrentLevelInfo()) {
            openActivity(QuizSingleActivity.class); // immediate bonus fact
        }
    }

    private void initUpdateInventoryComponent() {
        IBillingContext<Product> billingContext = new BillingContext();
        updateInventoryComponent = new UpdateInventoryComponent<Product>(this, billingContext);
        bindComponentToLifecycle(updateInventoryComponent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPremiumCheckbox();
        layout.updateBatteries();
        updateInventory();
        appOfTheDay.showIfCached();
    }

    private void updateInventory() {
        // The listener is replaced on every resume; only a successful purchase acts, refreshing
        // the premium switch and batteries.
        updateInventoryComponent.setBillingListener(new IBillingListener() {
            @Override
            public void onPurchaseSuccess() {
                initPremiumCheckbox();
                layout.updateBatteries();
            }

            @Override
            public void onPurchaseFailed(IabResult result) {
                // simply do nothing if it failed
            }

            @Override
            public void onBillingSetupSuccess() {
                // ignore only purchase call
            }

            @Override
            public void onBillingSetupFailed(IabResult result) {
                // ignore only purchase call
            }
        });

        updateInventoryComponent.updateInventory();
    }

    private void initPremiumCheckbox() {
        boolean isPremium = TrueOrFalse.getInstance().getUserStorage().isPremium();
        // The switch is checked when the user is not premium; premium users get the whole switch
        // area hidden and no click listener.
        layout.getPremiumSwitchBox().setChecked(!isPremium);

        if (!isPremium) {
            layout.getPremiumSwitchBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(PremiumActivity.class);
                }
            });
        } else {
            layout.getPremiumSwitchLayoutWrapper().setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // only handle facebook for now
        if (RC_FACEBOOKCONNECT == requestCode && Activity.RESULT_OK == resultCode) {
            // Reached only for RC_FACEBOOKCONNECT with RESULT_OK; every other result goes to the
            // superclass handler.
            openActivity(FriendsActivity.class);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
