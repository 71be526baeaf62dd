/*
 * Table that maps each leg type's ordinal to a small case number: WALK to 1, WALK_LINK to 2.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;

class IntermodalRouteLegTypeSwitchMap {
	/**
	 * The array is sized to the number of enum constants, and every other type keeps 0. Each catch
	 * lets the table load even if one of the constants is absent.
	 */
	static final int[] $SwitchMap$de$bmw$android$remote$model$dto$IntermodalRouteLeg$IntermodalRouteLegType = new int[IntermodalRouteLeg.IntermodalRouteLegType.values().length];

	static {
		try {
			$SwitchMap$de$bmw$android$remote$model$dto$IntermodalRouteLeg$IntermodalRouteLegType[IntermodalRouteLeg.IntermodalRouteLegType.WALK.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			$SwitchMap$de$bmw$android$remote$model$dto$IntermodalRouteLeg$IntermodalRouteLegType[IntermodalRouteLeg.IntermodalRouteLegType.WALK_LINK.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2) {
		}
	}
}
