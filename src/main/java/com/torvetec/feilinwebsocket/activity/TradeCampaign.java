/*
 * Item type of TradeCampaignActivity's list. It declares no fields or methods.
 */
package com.torvetec.feilinwebsocket.activity;

class TradeCampaign {

}
