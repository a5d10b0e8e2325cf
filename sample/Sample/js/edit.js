/* placeholder: edit.js of the device's web runtime */
