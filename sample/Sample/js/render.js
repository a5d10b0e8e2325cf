/* placeholder: render.js of the device's web runtime */
