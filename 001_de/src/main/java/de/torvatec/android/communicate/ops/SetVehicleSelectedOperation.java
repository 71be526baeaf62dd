/*
 * Moves the selected flag to one vehicle: rows with selected = 1 are set to false, then the row
 * whose VIN equals args.vin is set to true. If no row has that VIN, no vehicle is left selected.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.communicate.sqlite.CDCommContract;

public class SetVehicleSelectedOperation extends AbstractSetVehicleSelectedOperation {

    @Override
    protected OperationResult onExecute(e context, Args args) {
        SQuery selectionDeselect = SQuery.c()
                .a("selected", " = ", 1);

        CDCommContract.Vehicle.newBuilder()
                .setSelected(false)
                .update(selectionDeselect, false);

        // The clearing update must run first; in the other order the newly selected row would be
        // cleared again.
        SQuery selectionQuery = SQuery.c()
                .a("vin", " = ", args.vin);

        CDCommContract.Vehicle.newBuilder()
                .setSelected(true)
                .update(selectionQuery);

        return OperationResult.b(new Bundle());
    }
}
