package cn.galritra.agv_landscape.ui.activity

/** Save / save-as choice after embellishing: the same callback as for a web map edit. */
typealias EmbellishSavePopupListener = WebMapSaveChoiceListener
