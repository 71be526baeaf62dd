/*
 * Carries a set of station IDs, a calculation kind and an I8 flag to CDCommChargingDynamicService.
 * newIntent puts them into extras, and execute reads them into Params for the subclass's
 * onExecute. The IDs travel as a single String, so execute reads them with getString. The nested
 * Factory creates GetChargingstationsDynamicOperation and hands the dispatcher a fresh bundle that
 * holds only the IDs.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractGetChargingstationsDynamicOperation extends b {
    public static final String ACTION_GET_CHARGINGSTATIONS_DYNAMIC = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC";
    public static final String EXTRA_IDS = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.IDS";
    public static final String EXTRA_CALC_KIND = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.CALC_KIND";
    public static final String EXTRA_I8 = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.I8";

    /**
     * Baut den Intent fuer die dynamischen Daten der Ladestationen.
     *
     * @param idsArray
     *            Stations-IDs
     * @param ck
     *            Berechnungsart
     * @param i8e
     *            I8 aktiv
     */
    public static final Intent newIntent(final String idsArray, final int ck, final boolean i8e) {
        final Intent intent = new Intent(ACTION_GET_CHARGINGSTATIONS_DYNAMIC);
        intent.setClass(Mechanoid.a(), CDCommChargingDynamicService.class);
        final Bundle extras = new Bundle();
        // The parameter is named idsArray but is stored as a plain String, and execute must read
        // it with getString to match.
        extras.putString(EXTRA_IDS, idsArray);
        extras.putInt(EXTRA_CALC_KIND, ck);
        extras.putBoolean(EXTRA_I8, i8e);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Intent intent = c.e();
        final Bundle extras = intent.getExtras();
        // A missing IDs extra yields null here rather than an empty string.
        params.ids = extras.getString(EXTRA_IDS);
        params.calcKind = extras.getInt(EXTRA_CALC_KIND);
        params.i8Enabled = extras.getBoolean(EXTRA_I8);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {

        public String ids;
        public int calcKind;
        public boolean i8Enabled;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetChargingstationsDynamicOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            final Bundle bundle = new Bundle();
            bundle.putString(EXTRA_IDS, intent.getExtras().getString(EXTRA_IDS));
            return dispatcher.a(AbstractGetChargingstationsDynamicOperation.ACTION_GET_CHARGINGSTATIONS_DYNAMIC,
                    bundle);
        }
    }
}
