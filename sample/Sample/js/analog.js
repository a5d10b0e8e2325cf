/* placeholder: analog.js of the device's web runtime */
