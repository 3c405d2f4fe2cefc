/*
 * Owns a GetTableUseSituationModel created with this view model and registered through
 * setBaseModel.
 */
package com.cyvafen.viewmodel

import com.cyvafen.activity.bean.TableUseSituationBean
import com.cyvafen.model.GetTableUseSituationModel

class GetTableUseSituationViewModel: BaseViewModel<TableUseSituationBean>() {
    var getTableUseSituationModel: GetTableUseSituationModel
    init {
        getTableUseSituationModel = GetTableUseSituationModel(this)
        setBaseModel(getTableUseSituationModel)
    }
    /**
     * Forwards the organization number, table number and both brand strings unchanged and in the
     * same order.
     */
    fun getTableUseSituation(organizationno:String, strTableNo:String, strBrandName: String, strBrandID: String){
        getTableUseSituationModel.getTableUseSituation(organizationno, strTableNo, strBrandName, strBrandID)
    }
}
