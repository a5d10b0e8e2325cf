/* placeholder: jqueryui.js of the device's web runtime */
