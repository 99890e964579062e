/*
 * Seven named transitions; the constants carry no data or behavior.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

enum OrderLogicTransition {
	reload,
	postUpdate,
	loadInstantaneously,
	loadSingleConfig,
	addAppConfig,
	runSerializer,
	nothingToParse,
}
