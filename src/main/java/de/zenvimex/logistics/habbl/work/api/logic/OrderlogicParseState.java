/*
 * Three parse states, idle first; constants carry no data or behavior.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

enum OrderlogicParseState {
        idle,
        processConfigurations,
        loadConfiguration,
}
